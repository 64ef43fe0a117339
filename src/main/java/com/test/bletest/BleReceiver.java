/*
 * Broadcast receiver bound to one TextView; each broadcast's "data" extra is appended as a new
 * line.
 */
package com.test.bletest;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

/**
 * 日志广播：把"data"追加到日志面板（BleTestFragment 与 CommandTestFragment 共用）
 */
public class BleReceiver extends SafeReceiver {
	/** 日志面板 */
	final TextView panel;

	public BleReceiver(TextView panel) {
		this.panel = panel;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		// A broadcast without "data" appends the text "null".
		panel.append(intent.getStringExtra("data") + "\n");
	}
}
