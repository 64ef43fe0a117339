/*
 * Failure dialog button handler: cancels the dialog and leaves the screen through the fragment's
 * goBack, which presses back on the activity.
 */
package com.ixdevia.iwan2.module.correct.calibration;

import android.content.DialogInterface;

class FailureDialogListener implements DialogInterface.OnClickListener {
	final CalibrationResultReceiver receiver;

	FailureDialogListener(CalibrationResultReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		receiver.fragment.goBack();
	}

}
