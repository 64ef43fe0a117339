package com.ixdevia.iwan2.module.purpose;

import android.app.Dialog;
import android.view.View;

import com.ixdevia.fitband.R;

/**
 * Confirms the step dialog: stores the picked step goal in the activity and updates its label. The
 * database write happens later, on pause.
 */
class RunSureListener implements View.OnClickListener {
	final MyPurposeActivity activity;
	final String[] numbers;
	final Dialog dialog;

	RunSureListener(MyPurposeActivity activity, String[] numbers, Dialog dialog) {
		this.activity = activity;
		this.numbers = numbers;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.runSteps = Integer.parseInt(numbers[activity.runWheel.getCurrentItem()]);
		activity.sportValue = activity.runSteps + "";
		activity.runNumText.setText(activity.runSteps + activity.getString(R.string.SportStepUnit));
		dialog.dismiss();
	}
}
