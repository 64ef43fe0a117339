/*
 * Lets the back key close the update dialog, which stays open on outside touches.
 */
package com.ixdevia.iwan2.module.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDismissKeyListener implements DialogInterface.OnKeyListener {
	final UpdateDialogHelper owner;
	final AlertDialog dialog;

	UpdateDismissKeyListener(UpdateDialogHelper owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Returning true consumes the key so the dialog's own back
		// handling does not run; other keys pass through.
		if (keyCode == 4) {
			this.dialog.dismiss();
			return true;
		}
		return false;
	}
}
