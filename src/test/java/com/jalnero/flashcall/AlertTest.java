/*
 * Drives the alert paths end to end under Robolectric, with TorchRecorder installed as a shadow;
 * its torchOns counter is what the checks read. Broadcasts go through the application, and the
 * main looper is idled so the receiver runs before the checks. blinked then waits for an exact
 * count with FlashManager idle. The last test walks canFlash through each rule in turn, changing
 * one setting or the clock at a time.
 */
package com.jalnero.flashcall;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.jalnero.flashcall.activities.MainActivity;
import com.jalnero.flashcall.activities.ManageAppActivity;
import com.jalnero.flashcall.alert.CallSmsReceiver;
import com.jalnero.flashcall.alert.FlashManager;
import com.jalnero.flashcall.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alerts for calls, SMS and app notifications and the rule they share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class AlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched with the same application the code under test uses, so both share the cached
     * instance and its file.
     */
    private final SharePreferenceUtils settings = SharePreferenceUtils.getInstance(app);
    private final AudioManager audioManager = app.getSystemService(AudioManager.class);
    /**
     * Kept so stopFlash can undo the time zone changes that setClock makes.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void chargeBattery() {
        // 50 percent is above the default threshold of 20, so the battery rule passes unless a
        // test lowers it.
        setBattery(50);
    }

    @After
    public void stopFlash() throws InterruptedException {
        TimeZone.setDefault(timeZone);
        TorchRecorder.stopFlash();
    }

    private void setBattery(int percent) {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
    }

    /** Sets the default time zone so that the local time is about hour:00 now. */
    private static void setClock(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes needed to move from UTC to the wanted hour; e.g. for hour 23 at 10:15 UTC this
        // is 1380 - 600 - 15 = 765.
        int minutes = hour * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        // Adding 2160 keeps the operand positive, and mod 1440 minus 720 folds the offset into -12
        // h to +12 h: 765 gives (2925 % 1440) - 720 = -675 minutes, and 10:15 UTC minus 11:15 is
        // 23:00 local.
        TimeZone.setDefault(new SimpleTimeZone(((minutes + 2160) % 1440 - 720) * 60000, "test"));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean blinked(int times) throws InterruptedException {
        // The condition needs the count to equal times exactly and FlashManager to report no run,
        // so extra blinks miss it just as missing ones do.
        return TorchRecorder.await(() -> TorchRecorder.torchOns.get() == times && !FlashManager.getInstance().isRunning());
    }

    @Test
    public void ringingBlinksUntilTheCallEnds() throws InterruptedException {
        Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // More than three blinks with repeat 0 shows that the ringing run keeps going rather than
        // stopping at a count.
        assertTrue(TorchRecorder.await(() -> TorchRecorder.torchOns.get() > 3));
        assertEquals(0, FlashManager.getInstance().getRepeat());
        // The call ends while its worker is still in its cycle, and the next one rings right away.
        Thread ended = TorchRecorder.worker;
        // Setting hold and waiting for the worker to reach WAITING pins it inside its cycle while
        // the call ends.
        TorchRecorder.hold = new CountDownLatch(1);
        assertTrue(TorchRecorder.await(() -> ended.getState() == Thread.State.WAITING));
        broadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // The idle state reaches the receiver's stop branch even though the worker has not
        // finished its cycle.
        assertTrue(TorchRecorder.await(() -> !FlashManager.getInstance().isRunning()));
        broadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        CountDownLatch hold = TorchRecorder.hold;
        TorchRecorder.hold = null;
        // Clearing hold before counting down leaves the new ringing run free to blink.
        hold.countDown();
        ended.join(5000);
        assertFalse(ended.isAlive());
        TorchRecorder.torchOns.set(0);
        // The old worker must have exited, and the reset counter must climb under a different
        // worker, so the stopped run neither lingers nor blocks the new one.
        assertTrue(TorchRecorder.await(() -> TorchRecorder.torchOns.get() > 1 && TorchRecorder.worker != ended));
    }

    @Test
    public void smsBlinksTheSavedCount() throws InterruptedException {
        settings.setTimes(4);
        broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        assertTrue(blinked(4));
        settings.setSMS(false);
        broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        // With SMS off, the counter stays at 4 instead of reaching 8, since it is not reset
        // between the two broadcasts.
        assertFalse(blinked(8));
    }

    @Test
    public void chosenAppsNotificationBlinks() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlAppSetting).performClick();
        ManageAppActivity manage = Robolectric.buildActivity(ManageAppActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) manage.findViewById(R.id.lvApps);
        // Only one launcher entry exists here, the app's own, so it is ticked through row 0.
        assertEquals(1, apps.getCount());
        apps.performItemClick(null, 0, 0);
        assertTrue(settings.isNotificationApp(app.getPackageName()));

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onNotificationPosted(notification(app.getPackageName()));
        assertTrue(blinked(3));
        service.onNotificationPosted(notification("com.example.other"));
        // A package never ticked adds no blinks, so the total stays at 3 rather than 6.
        assertFalse(blinked(6));
    }

    private static StatusBarNotification notification(String packageName) {
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0);
    }

    @Test
    public void ruleFollowsSwitchesRingerModesBatteryAndDnd() {
        // Default settings, the normal ringer and 50 percent battery pass; the alert's own false
        // fails.
        assertTrue(CallSmsReceiver.canFlash(app, true));
        assertFalse(CallSmsReceiver.canFlash(app, false));
        settings.setFlashOnOff(false);
        assertFalse(CallSmsReceiver.canFlash(app, true));
        settings.setFlashOnOff(true);

        settings.setNormalMode(false);
        assertFalse(CallSmsReceiver.canFlash(app, true));
        // With normal mode off, vibrate mode follows its own switch, and then silent mode follows
        // its own.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(CallSmsReceiver.canFlash(app, true));
        settings.setVibrateMode(false);
        assertFalse(CallSmsReceiver.canFlash(app, true));
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertTrue(CallSmsReceiver.canFlash(app, true));
        settings.setSilentMode(false);
        assertFalse(CallSmsReceiver.canFlash(app, true));
        settings.setSilentMode(true);

        setBattery(19);
        assertFalse(CallSmsReceiver.canFlash(app, true));
        // 19 is below the default 20 and blocks; 20 itself passes.
        setBattery(20);
        assertTrue(CallSmsReceiver.canFlash(app, true));

        settings.setDNDOnOff(true);
        // The default 22:00 to 06:00 window crosses midnight, so 23:00 and 03:00 are both inside
        // it and 12:00 is outside.
        for (int hour : new int[]{23, 3}) {
            setClock(hour);
            assertFalse(CallSmsReceiver.canFlash(app, true));
        }
        setClock(12);
        assertTrue(CallSmsReceiver.canFlash(app, true));
        settings.setDNDStartTime(900);
        settings.setDNDStopTime(1700);
        // At 12:00 the 09:00 to 17:00 window blocks, and 18:00 is past its end.
        assertFalse(CallSmsReceiver.canFlash(app, true));
        setClock(18);
        assertTrue(CallSmsReceiver.canFlash(app, true));
    }
}
