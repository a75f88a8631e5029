/*
 * Checks MainActivity's settings screen under Robolectric. It covers the saved values shown on
 * start, the response to each permission answer, and each switch and row saving its setting. The
 * call, SMS, battery and DND dialogs must save on OK, keep the saved values on cancel and start
 * test blinks through FlashManager. Clicks go through click, which idles the main looper so posted
 * work finishes before the checks; TorchRecorder is installed as a shadow for the blink tests.
 */
package com.jalnero.flashcall;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnero.flashcall.activities.MainActivity;
import com.jalnero.flashcall.activities.ManageAppActivity;
import com.jalnero.flashcall.alert.FlashManager;
import com.jalnero.flashcall.sdk.activity.NoneActivity;
import com.jalnero.flashcall.sdk.service.DuplicateShowService;
import com.jalnero.flashcall.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class SettingsTest {
    /**
     * This is the same cached instance the screen reads, so a value set here before start shows on
     * the screen, and a value saved by the screen is read back here.
     */
    private final SharePreferenceUtils settings = SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void stopFlash() throws InterruptedException {
        TorchRecorder.stopFlash();
        // isActive is static, so it is reset here, or a connected listener from one test would
        // check the app switch in the next.
        NotificationService.isActive = false;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog openDialog(MainActivity activity, int row) {
        click(activity.findViewById(row));
        // The dialog just opened by the row is the latest one Robolectric has recorded.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setProgress calls the bar's listener, so the dialog's labels and any running blink update as
     * they would for a user's drag.
     */
    private static void seek(Dialog dialog, int id, int progress) {
        ((SeekBar) dialog.findViewById(id)).setProgress(progress);
    }

    @Test
    public void startShowsSavedSettingsAndAsksForPermissions() {
        // Saved before start: the call switch off, the battery threshold 35 and the DND start
        // 23:30, with the DND end left at its default 600.
        settings.setCall(false);
        settings.setBattery(35);
        settings.setDNDStartTime(2330);
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.ivCallOnOff)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.ivSMSOnOff)).isChecked());
        // With its alert switched off, the call row takes no clicks.
        assertFalse(activity.findViewById(R.id.rlCallOnOff).isClickable());
        assertEquals("35 %", text(screen, R.id.tvBatteryPercent));
        assertEquals("23:30", text(screen, R.id.tvDNDStartTime));
        assertEquals("06:00", text(screen, R.id.tvDNDEndTime));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Starting asks for four permissions at once under request code 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS}, request.requestedPermissions);
    }

    @Test
    public void permissionAnswers() {
        // The names stay null; the answers are matched by position, 0 for granted and -1 for
        // refused, in the order they were requested.
        String[] permissions = new String[4];
        MainActivity granted = start();
        granted.onRequestPermissionsResult(1, permissions, new int[]{0, 0, 0, 0});
        // With all granted, DuplicateShowService starts and the screen stays open.
        assertEquals(DuplicateShowService.class.getName(), shadowOf(granted).getNextStartedService().getComponent().getClassName());
        assertFalse(granted.isFinishing());
        // A start after all were granted asks for nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());

        MainActivity storageRefused = start();
        storageRefused.onRequestPermissionsResult(1, permissions, new int[]{-1, 0, 0, 0});
        // Refusing storage starts NoneActivity from the application and closes the screen.
        assertEquals(NoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(storageRefused.isFinishing());

        MainActivity cameraRefused = start();
        cameraRefused.onRequestPermissionsResult(1, permissions, new int[]{0, -1, 0, 0});
        // Refusing the camera shows the deny_permission toast and closes the screen.
        assertEquals(cameraRefused.getString(R.string.deny_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(cameraRefused.isFinishing());
    }

    @Test
    public void masterSwitchSavesAndGreysOutTheRows() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.ivFlashOnOff));
        // Turning the master switch off saves false, disables the alert switches and makes the
        // rows unclickable.
        assertFalse(settings.isFlashOnOff());
        assertFalse(activity.findViewById(R.id.ivSMSOnOff).isEnabled());
        assertFalse(activity.findViewById(R.id.rlBattery).isClickable());
        // A second start reads the saved false back into the switch and the rows.
        MainActivity again = start();
        assertFalse(((SwitchCompat) again.findViewById(R.id.ivFlashOnOff)).isChecked());
        assertFalse(again.findViewById(R.id.rlCallOnOff).isClickable());
    }

    @Test
    public void callAndSmsSwitchesSaveAndGateTheirRows() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.ivCallOnOff));
        click(activity.findViewById(R.id.ivSMSOnOff));
        assertFalse(settings.isCall());
        assertFalse(settings.isSMS());
        // Each alert switch gates its own settings row.
        assertFalse(activity.findViewById(R.id.rlCallOnOff).isClickable());
        assertFalse(activity.findViewById(R.id.rlSMSOnOff).isClickable());
    }

    @Test
    public void callDialogSavesOnOkKeepsOnCancelAndTestsTheBlink() throws InterruptedException {
        MainActivity activity = start();
        Dialog dialog = openDialog(activity, R.id.rlCallOnOff);
        seek(dialog, R.id.call_setting_onlength_seekbar, 3);
        // The expected values fit 50 × (progress + 1) ms: progress 3 shows 200 ms here, 1 gives
        // 100 and 0 gives 50 below.
        assertEquals("200 ms", text(dialog.getWindow().getDecorView(), R.id.call_setting_onlength_count));
        click(dialog.findViewById(R.id.call_setting_bt_ok));
        assertEquals(200, settings.getCallOnLength());

        dialog = openDialog(activity, R.id.rlCallOnOff);
        // After OK, the dialog reopens at the saved position.
        assertEquals(3, ((SeekBar) dialog.findViewById(R.id.call_setting_onlength_seekbar)).getProgress());
        seek(dialog, R.id.call_setting_onlength_seekbar, 9);
        // Test blinks with the unsaved on length from progress 9, without saving it.
        click(dialog.findViewById(R.id.call_setting_bt_test));
        assertTrue(TorchRecorder.await(() -> TorchRecorder.torchOns.get() > 2));
        seek(dialog, R.id.call_setting_offlength_seekbar, 1);
        // Moving the off bar during a test run changes the running FlashManager's off time at
        // once.
        assertEquals(100, FlashManager.getInstance().getTime_off());
        click(dialog.findViewById(R.id.call_setting_bt_cancel));
        assertTrue(TorchRecorder.await(() -> !FlashManager.getInstance().isRunning()));
        // Cancel stops the run and keeps the saved 200 and the default 500.
        assertEquals(200, settings.getCallOnLength());
        assertEquals(500, settings.getCallOffLength());
    }

    @Test
    public void smsDialogSavesCountAndTestBlinksIt() throws InterruptedException {
        MainActivity activity = start();
        Dialog dialog = openDialog(activity, R.id.rlSMSOnOff);
        seek(dialog, R.id.sms_setting_offlength_seekbar, 0);
        seek(dialog, R.id.sms_setting_times_seekbar, 1);
        // Progress 1 on the count bar means 2 blinks.
        assertEquals("2 times", text(dialog.getWindow().getDecorView(), R.id.sms_setting_times_count));
        click(dialog.findViewById(R.id.sms_setting_bt_test));
        // The test run blinks exactly the chosen count, with the 50 ms off length from progress 0.
        assertTrue(TorchRecorder.await(() -> TorchRecorder.torchOns.get() == 2 && !FlashManager.getInstance().isRunning()));
        assertEquals(50, FlashManager.getInstance().getTime_off());
        click(dialog.findViewById(R.id.sms_setting_bt_ok));
        assertEquals(2, settings.getTimes());
        assertEquals(50, settings.getSMSOffLength());
        // OK saves the count and the off length, and the untouched on length stays at its default
        // 500.
        assertEquals(500, settings.getSMSOnLength());
    }

    @Test
    public void ringerModeRowsToggleTheirSwitches() {
        MainActivity activity = start();
        // Clicking a ringer-mode row toggles its switch and saves the new state.
        click(activity.findViewById(R.id.rlVibrateMode));
        assertFalse(((SwitchCompat) activity.findViewById(R.id.ivVibrateMode)).isChecked());
        assertFalse(settings.isVibrateMode());
        click(activity.findViewById(R.id.rlSilentMode));
        // Two clicks return silent mode to true, and the normal mode switch is left untouched.
        click(activity.findViewById(R.id.rlSilentMode));
        assertTrue(settings.isSilentMode());
        assertTrue(settings.isNormalMode());
    }

    @Test
    public void batteryDialogSavesAndShowsThePercent() {
        MainActivity activity = start();
        Dialog dialog = openDialog(activity, R.id.rlBattery);
        seek(dialog, R.id.battery_setting_onlength_seekbar, 7);
        // Progress 7 shows 35 %, which fits 5 percent per step.
        assertEquals("35 %", text(dialog.getWindow().getDecorView(), R.id.battery_setting_onlength_count));
        click(dialog.findViewById(R.id.battery_setting_bt_ok));
        assertEquals(35, settings.getBattery());
        assertEquals("35 %", text(activity.getWindow().getDecorView(), R.id.tvBatteryPercent));
        // OK saves the value, updates the screen's label and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doNotDisturbSavesItsTimes() {
        MainActivity activity = start();
        // The DND rows take no clicks until the DND switch is on.
        assertFalse(activity.findViewById(R.id.rlDNDStart).isClickable());
        click(activity.findViewById(R.id.ivDNDTitle));
        assertTrue(settings.isDNDOnOff());
        TimePickerDialog picker = (TimePickerDialog) openDialog(activity, R.id.rlDNDEnd);
        picker.updateTime(7, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The picked 7:05 is saved as 7 * 100 + 5 = 705 and shown zero-padded as 07:05.
        assertEquals(705, settings.getDNDStopTime());
        assertEquals("07:05", text(activity.getWindow().getDecorView(), R.id.tvDNDEndTime));
    }

    @Test
    public void appRowOpensTheAppListAndSwitchShowsTheListener() {
        // Connecting the listener sets NotificationService.isActive, which the screen shows as a
        // checked app switch.
        Robolectric.buildService(NotificationService.class).create().get().onListenerConnected();
        MainActivity activity = start();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.ivAppSetting)).isChecked());
        click(activity.findViewById(R.id.ivAppSetting));
        // Clicking the switch and clicking the row both open ManageAppActivity.
        assertEquals(ManageAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.rlAppSetting));
        assertEquals(ManageAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
