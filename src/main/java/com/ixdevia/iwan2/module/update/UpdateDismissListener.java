package com.ixdevia.iwan2.module.update;

import android.app.AlertDialog;
import android.view.View;

/**
 * Close-only action of the update prompt.
 */
class UpdateDismissListener implements View.OnClickListener {
	final UpdateDialogHelper owner;
	final AlertDialog dialog;

	UpdateDismissListener(UpdateDialogHelper em, AlertDialog dialog) {
		this.owner = em;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
