/*
 * Runnable that removes the DFU notification, using the receiver's activity as the Context for the
 * NotificationManager lookup.
 */
package com.ixdevia.iwan2.module.dfu;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationTask implements Runnable {

	final DfuProgressReceiver receiver;
     CancelNotificationTask(DfuProgressReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
    public void run() {
    	// receiver.activity is the DfuActivity held by the receiver.
    	NotificationManager manager = (NotificationManager)receiver.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The same DfuService.NOTIFICATION_ID is cancelled by DfuSuccessTask.
        manager.cancel(DfuService.NOTIFICATION_ID);
    }
}
