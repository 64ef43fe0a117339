package com.ixdevia.iwan2.module.purpose;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the sleep or step dialog and leaves every activity value unchanged.
 */
class PurposeCancelListener implements View.OnClickListener {

	final MyPurposeActivity activity;
	final Dialog dialog;

	PurposeCancelListener(MyPurposeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
