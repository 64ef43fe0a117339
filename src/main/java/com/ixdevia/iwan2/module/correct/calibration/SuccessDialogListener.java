/*
 * Success dialog button handler: cancels the dialog, then leaves the calibration screen through
 * the fragment's goBack, just as FailureDialogListener does.
 */
package com.ixdevia.iwan2.module.correct.calibration;

import android.content.DialogInterface;

/**
 * 校准手表对话框监听
 *
 */
class SuccessDialogListener implements DialogInterface.OnClickListener {
	final CalibrationResultReceiver receiver;

	SuccessDialogListener(CalibrationResultReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		receiver.fragment.goBack();
	}
}
