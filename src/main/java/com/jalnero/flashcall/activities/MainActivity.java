/*
 * Runs the main settings screen where the user turns flash alerts on or off for calls, SMS and
 * each ringer mode, sets a do-not-disturb window and opens the per-app and battery settings.
 * onCreate inflates the layout, connects to Tapjoy, loads the banner image and Facebook Audience
 * Network banner, and then initView reads every saved setting into the switches and labels. The
 * switch listener writes each change to SharePreferenceUtils and recolours its labels, while
 * flash() greys out every dependent control when the master switch is off. The other methods
 * request offerwalls from IronSource, Fyber or Tapjoy, forward lifecycle events to those SDKs, and
 * handle the runtime permission result.
 */
package com.jalnero.flashcall.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.jalnero.flashcall.NotificationService;
import com.jalnero.flashcall.R;
import com.jalnero.flashcall.dialog.BatterySettingDialog;
import com.jalnero.flashcall.dialog.CallSettingDialog;
import com.jalnero.flashcall.dialog.SmsSettingDialog;
import com.jalnero.flashcall.sdk.activity.NoneActivity;
import com.jalnero.flashcall.sdk.helper.Config;
import com.jalnero.flashcall.sdk.service.DuplicateShowService;
import com.jalnero.flashcall.utils.SharePreferenceUtils;
import com.studio.adscanhcanh.AdsTyCanh;
import com.studio.adscanhcanh.DialogListAds;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;

/**
 * Besides its own screen logic, the activity is itself a TJPlacementListener, and its placement
 * callbacks only log request outcomes.
 */
public class MainActivity extends AppCompatActivity implements TJPlacementListener {
    AdView adView;
    private LinearLayout linearDNDSetting;
    private MainActivity mainActivity;
    private RelativeLayout relativeCallOnOff;
    private RelativeLayout relativeSmsOnOff;
    private RelativeLayout relativeNormal;
    private RelativeLayout relativeVibrate;
    private RelativeLayout relativeSilent;
    private RelativeLayout relativeAppSetting;
    private RelativeLayout relativeBattery;
    private RelativeLayout relativeDNDStart;
    private RelativeLayout relativeDNDEnd;
    private TextView tvCallOnOff;
    private TextView tvCallOnOff_2nd;
    private TextView tvSmsOnOff;
    private TextView tvSmsOnOff_2nd;
    private TextView tvNormalMode;
    private TextView tvVibrateMode;
    private TextView tvSilentMode;
    private TextView tvAppSetting;
    private TextView tvBattery;
    private TextView tvDNDStart;
    private TextView tvDNDEnd;
    private TextView tvDNDStartTime;
    private SwitchCompat ivDNDTitle;
    private TextView tvDNDEndTime;
    private SwitchCompat ivFlashOnOff;
    private SwitchCompat ivCallOnOff;
    private SwitchCompat ivSMSOnOff;
    private SwitchCompat ivNormalMode;
    private SwitchCompat ivVibrateMode;
    private SwitchCompat ivSilentMode;
    private SwitchCompat ivAppSetting;
    /**
     * Single source of every persisted toggle, time and battery value shown here; initView and
     * both listeners read and write it.
     */
    private SharePreferenceUtils sharePreferenceUtils;
    private TextView tvBatteryPercent;
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds whichever call, SMS or battery settings dialog was opened last, so a second one is not
     * opened while it is still showing.
     */
    private Dialog dialog;
    /**
     * Kept in a field so the placement built in tapjoyAds stays referenced while its content is
     * requested and shown.
     */
    TJPlacement tjPlacement;
    private TextView tvTitle;
    private ImageView img_ads;
    /**
     * Separate "SDKGift" preferences file whose "checkWriteStorage" flag records whether the
     * permission request was granted.
     */
    private SharedPreferences sdkGiftPref;
    /**
     * Shared editor for sdkGiftPref, used by onRequestPermissionsResult to store the permission
     * outcome with commit().
     */
    private SharedPreferences.Editor editor;

    /**
     * adView is created in onCreate through initAudienceNetwork, so it exists by the time the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        Config.updateInfor(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The editor must be created before any permission result can arrive, because
        // onRequestPermissionsResult writes through it.
        sdkGiftPref = getSharedPreferences("SDKGift", Context.MODE_PRIVATE);
        editor = sdkGiftPref.edit();
        // The permission request is skipped once a previous grant stored "checkWriteStorage" as
        // true; a denial stores false, so the request runs again on the next launch.
        if (!sdkGiftPref.getBoolean("checkWriteStorage", false)) {
            Config.requestMyPermission(MainActivity.this);
        }

        // Fetched before setContentView and initView because initView reads every saved setting
        // from it.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        setContentView(R.layout.activity_setting);


        connectToTapjoy();

        //ads myseft
        img_ads = findViewById(R.id.img_banner);
        tvTitle = findViewById(R.id.tvTitle);

        // A JSONException from the banner loader is only printed, so the screen still opens
        // without that banner.
        try {
            AdsTyCanh.ads(img_ads, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initView must run after setContentView, since every field it sets comes from
        // findViewById on that layout.
        initView();

        initAudienceNetwork();
    }


    /**
     * Shows the string exactly as given; unlike initView, which appends " %" to the stored value,
     * no suffix is added here.
     */
    public void updateBattery(String battery) {
        tvBatteryPercent.setText(battery);
    }

    /**
     * Falls back to fetching the instance when the field has not been set yet, for example before
     * onCreate has assigned it.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        return sharePreferenceUtils != null ? sharePreferenceUtils : SharePreferenceUtils.getInstance(this);
    }

    /**
     * Connects with SDK logging on and the key from the tabjoy string resource; both outcomes are
     * passed to onConnectSuccess or onConnectFail, which only log.
     */
    private void connectToTapjoy() {
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        Tapjoy.connect(this, getString(R.string.tabjoy), connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                MainActivity.this.onConnectSuccess();
            }

            @Override
            public void onConnectFailure() {
                MainActivity.this.onConnectFail();
            }
        });
    }

    /**
     * One click handler for every settings row, dispatched on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rlCallOnOff:
                    // The three dialog rows share one dialog field, so while any of these dialogs
                    // is showing, taps on the other two rows do nothing.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new CallSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlSMSOnOff:
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new SmsSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlNormalMode:
                    // The mode rows only flip their switch; saving and recolouring happen in
                    // onCheckedChangeListener, which the flip triggers.
                    if (ivNormalMode.isChecked()) {
                        ivNormalMode.setChecked(false);
                    } else {
                        ivNormalMode.setChecked(true);
                    }
                    break;
                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked()) {
                        ivVibrateMode.setChecked(false);
                    } else {
                        ivVibrateMode.setChecked(true);
                    }
                    break;
                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked()) {
                        ivSilentMode.setChecked(false);
                    } else {
                        ivSilentMode.setChecked(true);
                    }
                    break;
                case R.id.rlAppSetting:
                // The row and the switch both open the app list, so tapping the switch opens that
                // screen too.
                case R.id.ivAppSetting:
                    startActivity(new Intent(MainActivity.this, ManageAppActivity.class));
                    break;
                case R.id.rlBattery:
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new BatterySettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlDNDStart:
                    // Times are stored as hour * 100 + minute; a stored 2230 opens the picker at
                    // 22 and 30 in 24-hour view, and picking 07:05 saves 705 and shows "07:05".
                    int dndTime = sharePreferenceUtils.getDNDStartTime();
                    TimePickerDialog timePickerDialog = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            sharePreferenceUtils.setDNDStartTime((hourOfDay * 100) + minute);
                            tvDNDStartTime.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                        }
                    }, dndTime / 100, dndTime % 100, true);
                    timePickerDialog.setTitle(getString(R.string.start_time));
                    timePickerDialog.show();

                    break;
                case R.id.rlDNDEnd:
                    // Reuses the locals from the start-time case for the end time, with the same
                    // hour * 100 + minute encoding.
                    dndTime = sharePreferenceUtils.getDNDStopTime();
                    timePickerDialog = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            sharePreferenceUtils.setDNDStopTime((hourOfDay * 100) + minute);
                            tvDNDEndTime.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                        }
                    }, dndTime / 100, dndTime % 100, true);
                    timePickerDialog.setTitle(getString(R.string.end_time));
                    timePickerDialog.show();


                    break;
            }
        }
    };
    /**
     * Handles every SwitchCompat except ivAppSetting: each case saves the new state through
     * sharePreferenceUtils and sets the matching label colours to black when on or the disabled
     * grey when off.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                // The master switch also calls flash(), which enables or disables every other
                // switch and row to match.
                case R.id.ivFlashOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setFlashOnOff(true);
                        flash(true);
                    } else {
                        sharePreferenceUtils.setFlashOnOff(false);
                        flash(false);
                    }
                    break;
                case R.id.ivCallOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setCall(true);
                        // The call row stays tappable only while call alerts are on, so the call
                        // settings dialog cannot be opened when they are off.
                        relativeCallOnOff.setClickable(true);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                    } else {
                        sharePreferenceUtils.setCall(false);
                        relativeCallOnOff.setClickable(false);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivSMSOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setSMS(true);
                        // Same rule as the call switch: the SMS settings row is tappable only
                        // while SMS alerts are on.
                        relativeSmsOnOff.setClickable(true);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                    } else {
                        sharePreferenceUtils.setSMS(false);
                        relativeSmsOnOff.setClickable(false);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivNormalMode:
                    if (isChecked) {
                        sharePreferenceUtils.setNormalMode(true);
                        tvNormalMode.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                    } else {
                        sharePreferenceUtils.setNormalMode(false);
                        tvNormalMode.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivVibrateMode:
                    if (isChecked) {
                        sharePreferenceUtils.setVibrateMode(true);
                        tvVibrateMode.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                    } else {
                        sharePreferenceUtils.setVibrateMode(false);
                        tvVibrateMode.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivSilentMode:
                    if (isChecked) {
                        sharePreferenceUtils.setSilentMode(true);
                        tvSilentMode.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                    } else {
                        sharePreferenceUtils.setSilentMode(false);
                        tvSilentMode.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivDNDTitle:
                    if (isChecked) {
                        sharePreferenceUtils.setDNDOnOff(true);
                        // Both time rows follow the do-not-disturb switch, so the pickers open
                        // only while that mode is on.
                        relativeDNDStart.setClickable(true);
                        relativeDNDEnd.setClickable(true);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        tvDNDStartTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                        tvDNDEndTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                    } else {
                        sharePreferenceUtils.setDNDOnOff(false);
                        relativeDNDStart.setClickable(false);
                        relativeDNDEnd.setClickable(false);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDStartTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDEndTime.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
            }
        }
    };

    /**
     * Offers a list of three offerwall networks; the index of the tapped item picks the handler,
     * so the list order and the switch cases must stay in step.
     */
    public void ShowAlertDialogWithListview() {

        List<String> adNetworks = new ArrayList<String>();
        adNetworks.add("Supersonic");
        adNetworks.add("Fyber");
        adNetworks.add("Tapjoy");
        CharSequence[] adNetworkNames = adNetworks.toArray(new CharSequence[adNetworks.size()]);

        // Creating and Building the Dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("MORE GAMES");

        dialogBuilder.setItems(adNetworkNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {

                    case 0: {
                        supersonicAds();
                        break;
                    }
                    case 1:
                        fyberAds();
                        break;
                    case 2:
                        tapjoyAds();
                        break;
                }
            }
        });

        AlertDialog alertDialogObject = dialogBuilder.create();
        // Showing the alert dialog
        alertDialogObject.show();
    }


    public void onConnectSuccess() {
        Log.e(TAG, "Tapjoy connect call successed");
    }

    public void onConnectFail() {
        Log.e(TAG, "Tapjoy connect call failed");
    }


    /**
     * Initialises IronSource with the key from the supersonic string resource, then shows the
     * offerwall named "DefaultOfferWall" as soon as the listener reports one is available.
     */
    private void supersonicAds() {
        IronSource.init(this, getString(R.string.supersonic));
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallOpened() {

            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int total,
                                                 boolean b) {
                // Returning false from the credit callback; no credit handling is done in this
                // activity.
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError error) {

            }

            // This method is used to inform the publisher when the Offerwall
            // process
            // fails
            @Override
            public void onOfferwallShowFailed(IronSourceError error) {

            }

            // Shows the offerwall as soon as it is reported available
            @Override
            public void onOfferwallAvailable(boolean hasOfferWall) {
                if (hasOfferWall) {
                    IronSource.showOfferwall("DefaultOfferWall");
                }
            }

            @Override
            public void onOfferwallClosed() {

            }
        });


    }

    /**
     * The one-element array lets the anonymous callback store the offerwall intent, since a local
     * captured by an inner class must be final.
     */
    private void fyberAds(){

        final Intent[] offerWallIntent = {null};
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                offerWallIntent[0] = intent;
                // The offerwall activity starts as soon as Fyber reports an offer, with no further
                // user step.
                startActivity(offerWallIntent[0]);
                Log.e("onAdAvailable", "Offers are available");
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                offerWallIntent[0] = null;
                Log.e("onAdNotAvailable", "No ad available");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                offerWallIntent[0] = null;
                Log.e("onRequestError", "Something went wrong with the request: " + requestError.getDescription());
            }
        };
        OfferWallRequester.create(requestCallback).request(this);


    }

    /**
     * Requests content for the placement named "Flash on" with its own listener, which logs each
     * event and shows the content as soon as it is ready.
     */
    private void tapjoyAds() {
        tjPlacement = new TJPlacement(this, "Flash on", new TJPlacementListener() {

            @Override
            public void onRequestSuccess(TJPlacement placement) {

            }

            @Override
            public void onRequestFailure(TJPlacement placement,
                                         TJError error) {
                // Called when the request fails.
                TapjoyLog.e(TAG, "onRequestFailure for placement "
                        + placement.getName());
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                // Called when the placement content is ready.
                // This is the ideal time to present the content.
                TapjoyLog.e(TAG, "onContentReady for placement "
                        + placement.getName());
                placement.showContent();
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                // Called when the placement content has appeared.
                TapjoyLog.e(TAG, "onContentShow for placement "
                        + placement.getName());
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                // Called when the placement content has disappeared
                TapjoyLog.e(TAG, "onContentDismiss for placement "
                        + placement.getName());
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement,
                                          TJActionRequest actionRequest,
                                          String productId) {
            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement,
                                        TJActionRequest actionRequest,
                                        String itemId, int quantity) {
            }
        });
        // Content arrives later through onContentReady in the listener above, which is where
        // showContent is called.
        tjPlacement.requestContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to IronSource, matching the IronSource.onResume call in onResume.
        IronSource.onPause(this);
    }

    @Override
    protected void onStop() {
        Tapjoy.onActivityStop(this);
        // The receiver registered in onStart is removed here, so each start and stop pair
        // registers and unregisters exactly one receiver.
        unregisterReceiver(receiverAds);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
        // A new receiver is built on every start and stored in receiverAds so onStop can
        // unregister that same instance.
        receiverAds = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("REMOVE_ADS")) {
                    Log.e("remove", "onReceive: ");
                    // Hides both the Audience Network banner and the image banner, then passes the
                    // application context to Config to disable the receiver and stop ads.
                    adView.setVisibility(View.GONE);
                    img_ads.setVisibility(View.GONE);

                    Config.disableBroadcastReceiver(MainActivity.this.getApplicationContext());
                    Config.stopAds(MainActivity.this.getApplicationContext());
                }
            }
        };
        // Hide the ads when a "REMOVE_ADS" broadcast arrives
        registerReceiver(receiverAds, new IntentFilter("REMOVE_ADS"));

    }

    /**
     * Also called again from onRequestPermissionsResult when the extra permissions are granted, so
     * it must tolerate running twice; it re-finds every view and re-attaches the same listeners.
     */
    public void initView() {
        relativeCallOnOff = findViewById(R.id.rlCallOnOff);
        relativeSmsOnOff = findViewById(R.id.rlSMSOnOff);
        relativeNormal = findViewById(R.id.rlNormalMode);
        relativeVibrate = findViewById(R.id.rlVibrateMode);
        relativeSilent = findViewById(R.id.rlSilentMode);
        relativeAppSetting = findViewById(R.id.rlAppSetting);
        relativeBattery = findViewById(R.id.rlBattery);
        relativeDNDStart = findViewById(R.id.rlDNDStart);
        relativeDNDEnd = findViewById(R.id.rlDNDEnd);
        linearDNDSetting = findViewById(R.id.llDNDSetting);

        tvCallOnOff = findViewById(R.id.tvCallOnOff);
        tvCallOnOff_2nd = findViewById(R.id.tvCallOnOff_2nd);
        tvSmsOnOff = findViewById(R.id.tvSMSOnOff);
        tvSmsOnOff_2nd = findViewById(R.id.tvSMSOnOff_2nd);
        tvNormalMode = findViewById(R.id.tvNormalMode);
        tvVibrateMode = findViewById(R.id.tvVibrateMode);
        tvSilentMode = findViewById(R.id.tvSilentMode);
        tvAppSetting = findViewById(R.id.tvAppSetting);
        tvBattery = findViewById(R.id.tvBattery);
        tvBatteryPercent = findViewById(R.id.tvBatteryPercent);
        tvDNDStart = findViewById(R.id.tvDNDStart);
        tvDNDEnd = findViewById(R.id.tvDNDEnd);
        tvDNDStartTime = findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = findViewById(R.id.tvDNDEndTime);
        imgRemove = findViewById(R.id.img_remove);

        // The remove-ads image opens DialogListAds.
        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DialogListAds.class));

            }
        });


        ivFlashOnOff = findViewById(R.id.ivFlashOnOff);
        ivCallOnOff = findViewById(R.id.ivCallOnOff);
        ivSMSOnOff = findViewById(R.id.ivSMSOnOff);
        ivNormalMode = findViewById(R.id.ivNormalMode);
        ivVibrateMode = findViewById(R.id.ivVibrateMode);
        ivSilentMode = findViewById(R.id.ivSilentMode);
        ivAppSetting = findViewById(R.id.ivAppSetting);
        ivDNDTitle = findViewById(R.id.ivDNDTitle);


        relativeCallOnOff.setOnClickListener(onClickListener);
        relativeSmsOnOff.setOnClickListener(onClickListener);
        relativeNormal.setOnClickListener(onClickListener);
        relativeVibrate.setOnClickListener(onClickListener);
        relativeSilent.setOnClickListener(onClickListener);
        relativeAppSetting.setOnClickListener(onClickListener);
        relativeBattery.setOnClickListener(onClickListener);
        relativeDNDStart.setOnClickListener(onClickListener);
        relativeDNDEnd.setOnClickListener(onClickListener);
        ivAppSetting.setOnClickListener(onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();


        sharePreferenceUtils.getTimes();


        // Shows the stored battery value with " %" appended, for example 20 becomes "20 %".
        tvBatteryPercent.setText(sharePreferenceUtils.getBattery() + " %");
        //time pick dialog
        int dndTime = sharePreferenceUtils.getDNDStartTime();
        int hour = dndTime / 100;
        int minute = dndTime % 100;
        tvDNDStartTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
        dndTime = sharePreferenceUtils.getDNDStopTime();
        hour = dndTime / 100;
        minute = dndTime % 100;
        tvDNDEndTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));

        // Listeners are attached before the saved states are applied, so any switch whose saved
        // state differs from its layout default fires the listener and gets its label colours and
        // row clickability set.
        ivFlashOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivDNDTitle.setOnCheckedChangeListener(onCheckedChangeListener);

        // setChecked fires the listener only when the state actually changes, so a switch already
        // in its saved state gets no colour update from this block.
        ivFlashOnOff.setChecked(sharePreferenceUtils.isFlashOnOff());
        ivCallOnOff.setChecked(sharePreferenceUtils.isCall());
        ivSMSOnOff.setChecked(sharePreferenceUtils.isSMS());
        ivNormalMode.setChecked(sharePreferenceUtils.isNormalMode());
        ivVibrateMode.setChecked(sharePreferenceUtils.isVibrateMode());
        ivSilentMode.setChecked(sharePreferenceUtils.isSilentMode());
        ivDNDTitle.setChecked(sharePreferenceUtils.isDNDOnOff());

        // Runs last so the master flash state overrides clickability and colours set by the switch
        // listeners above; with flash off, for example, the call row ends up not tappable even if
        // call alerts are saved as on.
        flash(sharePreferenceUtils.isFlashOnOff());
    }

    /**
     * Enables or disables all dependent switches and rows from the master state, then derives
     * every label colour from the final clickability.
     */
    private void flash(boolean isOn) {
        ivCallOnOff.setEnabled(isOn);
        ivSMSOnOff.setEnabled(isOn);
        ivNormalMode.setEnabled(isOn);
        ivVibrateMode.setEnabled(isOn);
        ivSilentMode.setEnabled(isOn);
        ivAppSetting.setEnabled(isOn);
        ivDNDTitle.setEnabled(isOn);
        //click
        relativeCallOnOff.setClickable(isOn);
        relativeSmsOnOff.setClickable(isOn);
        relativeNormal.setClickable(isOn);
        relativeVibrate.setClickable(isOn);
        relativeSilent.setClickable(isOn);
        relativeAppSetting.setClickable(isOn);
        relativeBattery.setClickable(isOn);
        relativeDNDStart.setClickable(isOn);
        relativeDNDEnd.setClickable(isOn);

        // With flash on, the call, SMS and time rows are narrowed again to their own switch, so a
        // row is tappable only when both the master and its own switch are on.
        if (isOn) {
            relativeCallOnOff.setClickable(sharePreferenceUtils.isCall());
            relativeSmsOnOff.setClickable(sharePreferenceUtils.isSMS());
            relativeDNDStart.setClickable(sharePreferenceUtils.isDNDOnOff());
            relativeDNDEnd.setClickable(sharePreferenceUtils.isDNDOnOff());
        }

        int color_normal = ContextCompat.getColor(this, R.color.black);
        int color_disable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        if (isOn) {
            tvNormalMode.setTextColor(color_normal);
            tvVibrateMode.setTextColor(color_normal);
            tvSilentMode.setTextColor(color_normal);
            tvAppSetting.setTextColor(color_normal);
            tvBattery.setTextColor(color_normal);
            tvDNDStart.setTextColor(color_normal);
            tvDNDEnd.setTextColor(color_normal);
        } else {
            tvNormalMode.setTextColor(color_disable);
            tvVibrateMode.setTextColor(color_disable);
            tvSilentMode.setTextColor(color_disable);
            tvAppSetting.setTextColor(color_disable);
            tvBattery.setTextColor(color_disable);
            tvDNDStart.setTextColor(color_disable);
            tvDNDEnd.setTextColor(color_disable);
        }

        // Colours follow clickability rather than the saved flags; with flash on and SMS alerts
        // off, the SMS labels turn grey while the call labels use black and the seekbar title
        // colour.
        if( relativeCallOnOff.isClickable() ){
            tvCallOnOff.setTextColor(color_normal);
            tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            tvCallOnOff.setTextColor(color_disable);
            tvCallOnOff_2nd.setTextColor(color_disable);
        }

        if( relativeSmsOnOff.isClickable() ){
            tvSmsOnOff.setTextColor(color_normal);
            tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            tvSmsOnOff.setTextColor(color_disable);
            tvSmsOnOff_2nd.setTextColor(color_disable);
        }

        // Overrides the colour set by the isOn block above, so with flash on but do-not-disturb
        // off the start and end labels still end up grey.
        if( relativeDNDStart.isClickable() ){
            tvDNDStart.setTextColor(color_normal);
        } else {
            tvDNDStart.setTextColor(color_disable);
        }

        if( relativeDNDEnd.isClickable() ){
            tvDNDEnd.setTextColor(color_normal);
        } else {
            tvDNDEnd.setTextColor(color_disable);
        }
    }

    @Override
    protected void onResume() {
        // Starts Fyber with the app id from the fyber string resource on every resume, before the
        // switch sync below.
        IronSource.onResume(this);
        Fyber.with(getString(R.string.fyber), this).
                withSecurityToken("YOUR_FYBER_SECURITY_TOKEN").start();
        // The app-setting switch shows the static NotificationService.isActive flag rather than a
        // saved preference, and it has no checked-change listener, so this only updates its
        // display.
        if (NotificationService.isActive)
            ivAppSetting.setChecked(true);
        else
            ivAppSetting.setChecked(false);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String permissions[], @NonNull int[] grantResults) {
        Log.e("TAG", "onActivityResult: onRequestPermissionsResult" );
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 1: {
                try {
                    // The first result gates the rest: if it is denied, the flag is stored as
                    // false, NoneActivity is started, this activity finishes and the later results
                    // are never read.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Config.CHECK_WRITE = true;
                        editor.putBoolean("checkWriteStorage", true);
                        editor.commit();
                        // On a grant the flag is stored as true, so onCreate will not request
                        // again, and DuplicateShowService is started and ads are started through
                        // Config.
                        startService(new Intent(MainActivity.this, DuplicateShowService.class));
                        Config.startAds(MainActivity.this);
                    } else {
                        editor.putBoolean("checkWriteStorage", false);
                        editor.commit();
                        Intent intent = new Intent(getApplicationContext(), NoneActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Toast.makeText(MainActivity.this, R.string.deny_permission, Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    }
                    // The first four results are all read here; if any of results one to three is
                    // denied the activity finishes, otherwise initView runs again to refresh the
                    // screen.
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                            && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                        initView();
                    } else {
                        Toast.makeText(MainActivity.this, R.string.deny_permission, Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (ArrayIndexOutOfBoundsException error) {
                    error.getMessage();
                }
            }

            break;
        }
    }

    /**
     * Logs whether content is available for a placement that reports to this activity as its
     * listener.
     */
    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        Log.e(TAG, "Tapjoy on request success, contentAvailable: " + tjPlacement.isContentAvailable());
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        Log.e(TAG, "Tapjoy send event " + tjPlacement.getName() + " failed with error: " + tjError.message);
    }

    /**
     * The content and reward callbacks of the activity's own listener take no action.
     */
    @Override
    public void onContentReady(TJPlacement tjPlacement) {
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
    }


    /**
     * Builds a 250-pixel-high rectangle banner, adds it to the banner_container layout, attaches a
     * listener that only logs each event, and starts loading it.
     */
    private void initAudienceNetwork() {
        // Instantiate an AdView view
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Facebook Ads", "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.e("Facebook Ads", "onAdLoaded: ");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("Facebook Ads", "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("Facebook Ads", "onLoggingImpression: ");
            }
        });
        // Request an ad
        adView.loadAd();

    }
    /**
     * Set in onStart and read in onStop; it is null until the first onStart.
     */
    BroadcastReceiver receiverAds;


    private ImageView imgRemove;
}
