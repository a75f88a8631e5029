/*
 * Lists every launcher activity with a tick box, pre-ticked from the saved per-package choice, and
 * saves the choice whenever a row is clicked. The apps list and the label list are filled in the
 * same order, so one list position indexes both. The button opens the system's notification-access
 * settings and is shown only while NotificationService.isActive is false.
 */
package com.jalnero.flashcall.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalnero.flashcall.NotificationService;
import com.jalnero.flashcall.R;
import com.jalnero.flashcall.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the apps whose notifications blink the torch.
 */
public class ManageAppActivity extends AppCompatActivity {
    private ListView lvApps;
    private Button btNotificationAccess;
    private List<ResolveInfo> apps;
    private SharePreferenceUtils sharePreferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        lvApps = findViewById(R.id.lvApps);
        btNotificationAccess = findViewById(R.id.btNotificationAccess);

        PackageManager packageManager = getPackageManager();
        // Only activities that answer MAIN with LAUNCHER are listed, so apps without a launcher
        // icon cannot be chosen.
        apps = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(packageManager));
        }
        lvApps.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < apps.size(); i++) {
            // Two launcher entries of one package share one saved key, so both start with the same
            // tick.
            lvApps.setItemChecked(i, sharePreferenceUtils.isNotificationApp(apps.get(i).activityInfo.packageName));
        }
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's checked state has already flipped when this runs, so the saved value
                // is the new tick.
                sharePreferenceUtils.setNotificationApp(apps.get(position).activityInfo.packageName, lvApps.isItemChecked(position));
            }
        });
        btNotificationAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than onCreate, so coming back from the access settings hides
        // the button once the listener is connected.
        btNotificationAccess.setVisibility(NotificationService.isActive ? View.GONE : View.VISIBLE);
    }
}
