package com.test.bletest;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

/**
 * 日志广播：把"data"追加到日志面板
 */
class BleReceiver extends SafeReceiver {
	/** 父容器 */
	final BleTestFragment owner;

	BleReceiver(BleTestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		owner.statusView.append(intent.getStringExtra("data") + "\n");
	}
}
