/*
 * Click handler for the update dialog's dismiss button. It closes the dialog and leaves the update
 * undone.
 */
package com.ixdevia.iwan2.module.update;

import android.app.AlertDialog;
import android.view.View;

class UpdateDismissListener implements View.OnClickListener {
	final UpdateDialogHelper owner;
	final AlertDialog dialog;

	UpdateDismissListener(UpdateDialogHelper owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
