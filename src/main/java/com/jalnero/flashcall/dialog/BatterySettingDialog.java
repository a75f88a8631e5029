/*
 * Lets the user choose a battery percentage in steps of five and saves it through the main
 * activity's preference helper. The seek bar holds the percentage divided by five: the change
 * listener multiplies progress by five for the live label, and OK saves that same product and
 * passes it, with a percent sign, to the activity's updateBattery. When the dialog opens, the
 * stored value is divided by five with integer division, so a stored 37 shows as progress 7 and
 * pressing OK then saves 35.
 */
package com.jalnero.flashcall.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnero.flashcall.R;
import com.jalnero.flashcall.activities.MainActivity;

public class BatterySettingDialog extends Dialog {
	private MainActivity mainActivity;

	private TextView tvBatteryPercent;
	private TextView tvOk;
	private TextView tvCancel;

	private SeekBar sbBattery;
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.battery_setting_bt_ok:
				// Progress 12 is saved as 60, so the saved value is a multiple of five.
				mainActivity.getSharePreferenceUtils().setBattery(sbBattery.getProgress() * 5);
				mainActivity.updateBattery(sbBattery.getProgress() * 5 + " %");
				dismiss();
			case R.id.battery_setting_bt_cancel:
				dismiss();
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
			case R.id.battery_setting_onlength_seekbar:
				tvBatteryPercent.setText((progress * 5) + " %");
				break;
			default:
				break;
			}
		}

	};

	public BatterySettingDialog(MainActivity mainActivity, int themeResId) {
		super(mainActivity, themeResId);
		this.mainActivity = mainActivity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_battery_setting);

		tvBatteryPercent = findViewById(R.id.battery_setting_onlength_count);
		tvOk = findViewById(R.id.battery_setting_bt_ok);
		tvCancel = findViewById(R.id.battery_setting_bt_cancel);

		sbBattery = findViewById(R.id.battery_setting_onlength_seekbar);

		sbBattery.setOnSeekBarChangeListener(onSeekBarChangeListener);

		tvOk.setOnClickListener(onClickListener);
		tvCancel.setOnClickListener(onClickListener);

		sbBattery.setProgress(mainActivity.getSharePreferenceUtils().getBattery() / 5);
		// The label shows the stored value itself rather than progress times five, so it can
		// differ from what OK would save.
		tvBatteryPercent.setText(mainActivity.getSharePreferenceUtils().getBattery() + " %");

	}
}
