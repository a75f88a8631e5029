/*
 * Checks the ad parts of MainActivity under Robolectric. After setup, the banner container holds
 * an ad view and the banner image is visible. The remove-ads icon starts DialogListAds, a
 * REMOVE_ADS broadcast hides both banners, and the three MORE GAMES items start no activity.
 */
package com.jalnero.flashcall;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.jalnero.flashcall.activities.MainActivity;
import com.studio.adscanhcanh.DialogListAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads around the settings screen, through the offline stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersShowAndTheLifecycleRunsOffline() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout container = (LinearLayout) controller.get().findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.img_banner).getVisibility());
        // Driving the rest of the lifecycle checks that pausing, stopping and destroying with a
        // banner attached does not throw.
        controller.pause().stop().destroy();
    }

    @Test
    public void removeAdsIconOpensTheListAndTheBroadcastHidesBanners() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.img_remove).performClick();
        assertEquals(DialogListAds.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The broadcast is sent from the activity itself and handled on the main looper, hence the
        // idle before the checks.
        activity.sendBroadcast(new Intent("REMOVE_ADS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_banner).getVisibility());
    }

    @Test
    public void moreGamesItemsRequestOfferwallsOffline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the activities started during setup, so the null check below sees only what an
        // item starts.
        shadowOf(activity).clearNextStartedActivities();
        for (int item = 0; item < 3; item++) {
            // A new dialog is opened for every item, and the latest one is the one clicked.
            activity.ShowAlertDialogWithListview();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("MORE GAMES", shadowOf(dialog).getTitle());
            shadowOf(dialog).clickOnItem(item);
            shadowOf(Looper.getMainLooper()).idle();
            // Each item must run without starting an activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
