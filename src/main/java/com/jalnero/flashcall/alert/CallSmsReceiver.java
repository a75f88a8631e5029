/*
 * Turns SMS and phone-state broadcasts into torch blinks. Both paths, and NotificationService
 * through flashSms, pass their own switch to canFlash, which applies the shared rules before blink
 * starts a FlashManager run on a new thread. Ringing runs with repeat 0 and the call lengths; SMS
 * runs with the SMS lengths and the saved count. Any other broadcast stops the current run.
 */
package com.jalnero.flashcall.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.jalnero.flashcall.utils.SharePreferenceUtils;

import java.util.Calendar;

/**
 * Blinks the torch while the phone rings and when an SMS arrives, as the settings allow.
 */
public class CallSmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
		// An SMS is matched by its action alone; phone-state broadcasts fall through to the state
		// check.
		if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			flashSms(context, sharePreferenceUtils.isSMS());
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			if (canFlash(context, sharePreferenceUtils.isCall())) {
				// repeat 0: blinks until the call is answered or ends
				blink(context, sharePreferenceUtils.getCallOnLength(), sharePreferenceUtils.getCallOffLength(), 0);
			}
		} else {
			// Off-hook and idle states both land here, so answering or ending the call stops the
			// blink.
			FlashManager.getInstance().stop();
		}
	}

	/**
	 * Blinks the SMS count with the SMS lengths, if enabled and canFlash allows it.
	 */
	public static void flashSms(Context context, boolean enabled) {
		SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
		if (canFlash(context, enabled)) {
			blink(context, sharePreferenceUtils.getSMSOnLength(), sharePreferenceUtils.getSMSOffLength(),
					sharePreferenceUtils.getTimes());
		}
	}

	private static void blink(Context context, int timeOn, int timeOff, int repeat) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The ringer mode is read at the start of each run and handed to FlashManager along with
		// the lengths and count.
		boolean normalMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		new Thread(FlashManager.getInstance(timeOn, timeOff, repeat, normalMode)).start();
	}

	/**
	 * Whether to flash now: flash alerts and the alert's own switch are on, the ringer mode's switch
	 * is on, the battery is not below the saved percent, and DND, when on, is outside its window.
	 */
	public static boolean canFlash(Context context, boolean enabled) {
		SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
		if (!sharePreferenceUtils.isFlashOnOff() || !enabled) {
			return false;
		}
		int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
		boolean modeOn = ringerMode == AudioManager.RINGER_MODE_NORMAL ? sharePreferenceUtils.isNormalMode()
				: ringerMode == AudioManager.RINGER_MODE_VIBRATE ? sharePreferenceUtils.isVibrateMode()
				: sharePreferenceUtils.isSilentMode();
		BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
		// A battery exactly at the saved percent still flashes: with the default 20, a level of 19
		// blocks and 20 passes.
		if (!modeOn || batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < sharePreferenceUtils.getBattery()) {
			return false;
		}
		if (!sharePreferenceUtils.isDNDOnOff()) {
			return true;
		}
		Calendar calendar = Calendar.getInstance();
		// Encodes the clock the same way as the saved DND times, e.g. 7:05 becomes 705 and 23:30
		// becomes 2330.
		int now = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
		int start = sharePreferenceUtils.getDNDStartTime();
		int stop = sharePreferenceUtils.getDNDStopTime();
		// A window whose start is after its end crosses midnight, e.g. 22:00-06:00.
		boolean inWindow = start <= stop ? now >= start && now < stop : now >= start || now < stop;
		// Equal start and stop take the first branch, where no time falls inside the window, so
		// DND then never blocks.
		return !inWindow;
	}
}
