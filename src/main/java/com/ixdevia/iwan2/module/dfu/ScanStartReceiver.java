/*
 * Broadcast receiver that starts the activity's BLE scan when a broadcast with the
 * "action_start_service" action arrives.
 */
package com.ixdevia.iwan2.module.dfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.util.DebugLog;

class ScanStartReceiver extends BroadcastReceiver{
	final DfuActivity activity;
	ScanStartReceiver(DfuActivity activity){
		this.activity = activity;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        
        // Every received broadcast is logged, but only the matching action triggers startScan.
        DebugLog.log("DFU 接收到开始扫描广播",DebugLog.caller());
        if ("action_start_service".equals(action)) {
            activity.startScan();
        }
    }

}
