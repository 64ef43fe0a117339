/*
 * On a failed BLE request, onError stores it on the static SyncRequestReceiver.callback. It then
 * posts a message whose what is serialNo to the receiver's handler, delayed by request.timeout ms,
 * and handleMessage later replays it through callback.sync.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.os.Message;

import com.ixdevia.iwan2.common.api.ble.BleCallbackAdapter;
import com.ixdevia.iwan2.common.server.ble.PriorityRequest;

import dolphin.tools.util.TraceLog;

class BleSyncCallback extends BleCallbackAdapter {

	final SyncRequestReceiver owner;
	final int serialNo;

	BleSyncCallback(SyncRequestReceiver syncRequestReceiver, int serialNo) {
		owner = syncRequestReceiver;
		this.serialNo = serialNo;
	}

	@Override
	public void onError(PriorityRequest request) {
		super.onError(request);
		TraceLog.log("请求数据 onSendBle");
		{
			Message msg = new Message();
			msg.what = serialNo;
			SyncRequestReceiver.callback.request = request;
			owner.handler.sendMessageDelayed(msg, request.timeout);
		}
	}

}
