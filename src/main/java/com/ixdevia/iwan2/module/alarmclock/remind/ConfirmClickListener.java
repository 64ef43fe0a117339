/*
 * Positive button of the notification-access dialog: asks NotificationAccessUtil to open the
 * settings for the fragment's activity, then dismisses the dialog. The fragment reloads its list
 * on resume.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.app.Dialog;

import com.tools.notification.access.NotificationAccessUtil;

import lib.dialog.OnDialogClickListener;

class ConfirmClickListener implements OnDialogClickListener {
    final AppMessageManagerFragment fragment;

    ConfirmClickListener(AppMessageManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Dialog dialog, int id) {
        NotificationAccessUtil.openSettings(fragment.activity);
        dialog.dismiss();
    }
}
