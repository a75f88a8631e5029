/*
 * Lets the user set on and off durations and a blink count for SMS alerts, try them, and save
 * them. Duration position p stands for (p + 1) * 50 ms and count position p for p + 1 times, and
 * stored values are mapped back with / 50 - 1 and - 1 when the dialog opens. Test configures the
 * shared FlashManager with the chosen count as repeat and runs it on a new thread. The test then
 * ends by itself after that many on-off cycles, or earlier when the dialog closes and its
 * listeners call stop(). Moving a duration bar during a test retimes the running blinks.
 */
package com.jalnero.flashcall.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnero.flashcall.R;
import com.jalnero.flashcall.activities.MainActivity;
import com.jalnero.flashcall.alert.FlashManager;

public class SmsSettingDialog extends Dialog{
	private MainActivity main;

	private TextView tvOnLengthCount;
	private TextView tvOffLengthCount;
	private TextView tvTimesCount;
	private TextView tvOk;
	private TextView tvCancel;
	private TextView tvTest;

	private SeekBar sbOnLength;
	private SeekBar sbOffLength;
	private SeekBar sbTimes;

	/**
	 * Null until Test is pressed, so the listeners check it before use.
	 */
	private FlashManager flashManager;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sms_setting_bt_ok:
				// save value for this setting
				main.getSharePreferenceUtils().setSMSOnLength((sbOnLength.getProgress() + 1) * 50);
				main.getSharePreferenceUtils().setSMSOffLength((sbOffLength.getProgress() + 1) * 50);
				main.getSharePreferenceUtils().setTimes(sbTimes.getProgress() + 1);
				dismiss();
				break;
			case R.id.sms_setting_bt_cancel:
				dismiss();
				break;
			case R.id.sms_setting_bt_test:
				// With 3 times, 100 ms on and 200 ms off, the test lasts about 900 ms: three
				// cycles of 300 ms each.
				flashManager = FlashManager.getInstance((sbOnLength.getProgress() + 1) * 50, (sbOffLength.getProgress() + 1) * 50, sbTimes.getProgress() + 1, false);
				new Thread(flashManager).start();
				break;
			default:
				break;
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// update in UI
			switch (seekBar.getId()) {
			case R.id.sms_setting_onlength_seekbar:
				if (flashManager != null) {
					// The running loop reads time_on on each cycle, so the new duration takes
					// effect on the next blink.
					flashManager.setTime_on((progress + 1) * 50);
				}
				tvOnLengthCount.setText((progress + 1) * 50 + " ms");
				break;
			case R.id.sms_setting_offlength_seekbar:
				if (flashManager != null) {
					flashManager.setTime_off((progress + 1) * 50);
				}
				tvOffLengthCount.setText((progress + 1) * 50 + " ms");
				break;
			case R.id.sms_setting_times_seekbar:
				// Changing the count only updates the label and does not touch the manager, so a
				// running test keeps its count.
				tvTimesCount.setText((progress + 1) + " " + main.getString(R.string.time));
				break;
			default:
				break;
			}
		}

	};

	public SmsSettingDialog(MainActivity mainActivity, int themeResId) {
		super(mainActivity, themeResId);
		main = mainActivity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_sms_setting);

		tvOnLengthCount = findViewById(R.id.sms_setting_onlength_count);
		tvOffLengthCount = findViewById(R.id.sms_setting_offlength_count);
		tvTimesCount = findViewById(R.id.sms_setting_times_count);
		tvOk = findViewById(R.id.sms_setting_bt_ok);
		tvCancel = findViewById(R.id.sms_setting_bt_cancel);
		tvTest = findViewById(R.id.sms_setting_bt_test);

		sbOnLength = findViewById(R.id.sms_setting_onlength_seekbar);
		sbOffLength = findViewById(R.id.sms_setting_offlength_seekbar);
		sbTimes = findViewById(R.id.sms_setting_times_seekbar);

		sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbTimes.setOnSeekBarChangeListener(onSeekBarChangeListener);

		tvOk.setOnClickListener(onClickListener);
		tvCancel.setOnClickListener(onClickListener);
		tvTest.setOnClickListener(onClickListener);

		// get value and update to this setting
		sbOnLength.setProgress(mainActivity.getSharePreferenceUtils().getSMSOnLength() / 50 - 1);
		sbOffLength.setProgress(mainActivity.getSharePreferenceUtils().getSMSOffLength() / 50 - 1);
		// A stored count of 1 gives position 0, and stored 250 ms durations give position 4.
		sbTimes.setProgress(mainActivity.getSharePreferenceUtils().getTimes() - 1);
		tvOnLengthCount.setText(mainActivity.getSharePreferenceUtils().getSMSOnLength() + " ms");
		tvOffLengthCount.setText(mainActivity.getSharePreferenceUtils().getSMSOffLength() + " ms");
		tvTimesCount.setText(mainActivity.getSharePreferenceUtils().getTimes() + " " + mainActivity.getString(R.string.time));

		setOnCancelListener(new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				if (flashManager != null) {
					flashManager.stop();
				}
			}
		});
		setOnDismissListener(new OnDismissListener() {

			// Closing by OK, Cancel or an outside touch ends here, so a count-limited test is cut
			// short if the dialog closes first.
			public void onDismiss(DialogInterface dialog) {
				if (flashManager != null) {
					flashManager.stop();
				}
			}
		});
	}
}
