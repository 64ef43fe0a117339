/*
 * Click listener that only closes its dialog, so nothing chosen in that dialog is applied.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.app.Dialog;
import android.view.View;

/** 取消 */
class DialogDismissListener implements View.OnClickListener {
	final AlarmActivity activity;
	final Dialog dialog;

	DialogDismissListener(AlarmActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
