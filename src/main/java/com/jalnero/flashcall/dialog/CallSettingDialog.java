/*
 * Lets the user set how long the flash stays on and off for calls, try the pattern, and save it.
 * Each seek bar position p stands for (p + 1) * 50 ms, so position 0 is 50 ms, and stored values
 * are turned back into positions with / 50 - 1. Test configures the shared FlashManager instance
 * with repeat 0 and runs it on a new thread, which blinks until stop() is called from this
 * dialog's cancel or dismiss listener. While that test runs, moving a seek bar also updates the
 * manager's timing.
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

public class CallSettingDialog extends Dialog {
	private MainActivity main;

	private TextView tvOnLengthCount;
	private TextView tvOffLengthCount;
	private TextView tvOk;
	private TextView tvCancel;
	private TextView tvTest;
	
	private SeekBar sbOnLength;
	private SeekBar sbOffLength;
	
	/**
	 * Stays null until Test is pressed, so the seek bar and close listeners check it before use.
	 */
	private FlashManager flashManager;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.call_setting_bt_ok:
				// save value for this setting
				main.getSharePreferenceUtils().setCallOnLength((sbOnLength.getProgress() + 1) * 50);
				main.getSharePreferenceUtils().setCallOffLength((sbOffLength.getProgress() + 1) * 50);
				dismiss();
				break;
			case R.id.call_setting_bt_cancel:
				dismiss();
				break;
			case R.id.call_setting_bt_test:
				// repeat 0: blinks until the dialog closes
				flashManager = FlashManager.getInstance((sbOnLength.getProgress() + 1) * 50, (sbOffLength.getProgress() + 1) * 50, 0, false);
				// Pressing Test again while a run is active starts a thread whose run() returns at
				// once, because the manager's stop flag is already cleared.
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
			case R.id.call_setting_onlength_seekbar:
				if (flashManager != null) {
					// The blink loop reads time_on on each cycle, so dragging during a test
					// changes the running pattern.
					flashManager.setTime_on((progress + 1) * 50);
				}
				tvOnLengthCount.setText((progress + 1) * 50 + " ms");
				break;
			case R.id.call_setting_offlength_seekbar:
				if (flashManager != null) {
					flashManager.setTime_off((progress + 1) * 50);
				}
				tvOffLengthCount.setText((progress + 1) * 50 + " ms");
				break;
			default:
				break;
			}
		}
		
	};
	

	public CallSettingDialog(MainActivity mainActivity, int themeResId){
		super(mainActivity, themeResId);
		main = mainActivity;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_call_setting);
		
		tvOnLengthCount = findViewById(R.id.call_setting_onlength_count);
		tvOffLengthCount = findViewById(R.id.call_setting_offlength_count);
		tvOk = findViewById(R.id.call_setting_bt_ok);
		tvCancel = findViewById(R.id.call_setting_bt_cancel);
		tvTest = findViewById(R.id.call_setting_bt_test);
		
		sbOnLength = findViewById(R.id.call_setting_onlength_seekbar);
		sbOffLength = findViewById(R.id.call_setting_offlength_seekbar);
		
		sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		
		tvOk.setOnClickListener(onClickListener);
		tvCancel.setOnClickListener(onClickListener);
		tvTest.setOnClickListener(onClickListener);
		
		// get value and update to this setting
		sbOnLength.setProgress(mainActivity.getSharePreferenceUtils().getCallOnLength() / 50 - 1);
		// A stored 300 ms gives position 5, and a stored 50 ms gives position 0.
		sbOffLength.setProgress(mainActivity.getSharePreferenceUtils().getCallOffLength() / 50 - 1);
		tvOnLengthCount.setText(mainActivity.getSharePreferenceUtils().getCallOnLength() + " ms");
		tvOffLengthCount.setText(mainActivity.getSharePreferenceUtils().getCallOffLength() + " ms");
		setOnCancelListener(new OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				if (flashManager != null) {
					flashManager.stop();
				}
			}
		});
		setOnDismissListener(new OnDismissListener() {
			
			// Cancel also ends in dismiss, so stop() may run twice; it only sets the stop flag and
			// clears the count.
			public void onDismiss(DialogInterface dialog) {
				if (flashManager != null) {
					flashManager.stop();
				}
			}
		});
	}
}
