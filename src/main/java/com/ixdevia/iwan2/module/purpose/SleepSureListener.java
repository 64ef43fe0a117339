/*
 * Confirms the sleep dialog: it reads both wheels into the activity's sleep fields and rebuilds
 * the minute string that onPauseHook compares and saves. It then updates the label and closes the
 * dialog.
 */
package com.ixdevia.iwan2.module.purpose;

import android.app.Dialog;
import android.view.View;

import com.ixdevia.fitband.R;

class SleepSureListener implements View.OnClickListener {
	final MyPurposeActivity activity;
	final Dialog dialog;

	SleepSureListener(MyPurposeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.sleepHour = activity.sleepHourWheel.getCurrentItem();
		activity.sleepMinute = activity.sleepMinWheel.getCurrentItem();
		// Example: hour index 2 and minute 30 give (2 + 6) * 60 + 30 = 510.
		activity.sleepMinutes = (activity.sleepHour + 6) * 60 + activity.sleepMinute;
		activity.sleepValue = activity.sleepMinutes + "";
		activity.sleepTimeText.setText((activity.sleepHour + 6)
				+ activity.getString(R.string.TargetHourLabel) + ""
				+ activity.sleepMinute + activity.getString(R.string.TargetMinLabel)); 
		dialog.dismiss();
	}
}
