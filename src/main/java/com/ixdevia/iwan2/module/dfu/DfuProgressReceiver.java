/*
 * Receives the DFU progress and error broadcasts and forwards each value to
 * DfuActivity.showProgress, setting the second argument to true only for errors.
 */
package com.ixdevia.iwan2.module.dfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class DfuProgressReceiver extends BroadcastReceiver{
	final DfuActivity activity;
    /**
     * 接收DFU进度和错误广播
     */
	DfuProgressReceiver(DfuActivity activity){
		this.activity = activity;
	}

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        if ("com.ixdevia.iwan2.dfu.BROADCAST_PROGRESS".equals(action)) {
            // Both actions carry their value in the same extra; if that extra is missing, 0 is
            // passed on.
            final int progress = intent.getIntExtra("com.ixdevia.iwan2.dfu.EXTRA_DATA",0);
            activity.showProgress(progress, false);
        } else if ("com.ixdevia.iwan2.dfu.BROADCAST_ERROR".equals(action)) {
            final int error = intent.getIntExtra("com.ixdevia.iwan2.dfu.EXTRA_DATA",0);
            activity.showProgress(error,true);
            //等待200ms后取消通知
            new Handler().postDelayed(new CancelNotificationTask(this), 200);
        }
    }

}
