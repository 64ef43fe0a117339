/*
 * Negative button of the notification-access dialog: closes the dialog and changes nothing else,
 * so the toggle stays as the user set it.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.app.Dialog;

import lib.dialog.OnDialogClickListener;

class CancelClickListener implements OnDialogClickListener {
    final AppMessageManagerFragment fragment;

    CancelClickListener(AppMessageManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Dialog dialog, int id) {
        dialog.dismiss();
    }
}
