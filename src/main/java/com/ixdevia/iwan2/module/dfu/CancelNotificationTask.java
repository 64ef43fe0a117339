package com.ixdevia.iwan2.module.dfu;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationTask implements Runnable {

	final DfuProgressReceiver activity;
     CancelNotificationTask(DfuProgressReceiver activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
    	// activity.activity is the DfuActivity held by the receiver.
    	NotificationManager manager = (NotificationManager)activity.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id 283 is also the one DfuSuccessTask cancels.
        manager.cancel(283);
    }
}
