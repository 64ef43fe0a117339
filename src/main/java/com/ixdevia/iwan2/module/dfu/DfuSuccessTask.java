/*
 * Runnable for a successful DFU: it cancels the DfuService notification first, then shows the
 * localized dfu_success_title string as a toast through the activity's context field.
 */
package com.ixdevia.iwan2.module.dfu;

import android.app.NotificationManager;
import android.content.Context;

import com.ixdevia.fitband.R;

import dolphin.tools.util.ToastUtil;

class DfuSuccessTask implements Runnable {

	final DfuActivity activity;
    DfuSuccessTask(DfuActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
    	NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(DfuService.NOTIFICATION_ID);
    	ToastUtil.show(activity.context, activity.getString(R.string.dfu_success_title));
    }
}
