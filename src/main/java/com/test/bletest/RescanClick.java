/*
 * Dialog button listener that restarts the device scan of its BleTestFragment each time the button
 * is pressed.
 */
package com.test.bletest;

import android.content.DialogInterface;

/**
 * 重新搜索
 */
class RescanClick implements DialogInterface.OnClickListener {
	/** 父容器 */
	final BleTestFragment owner;

	RescanClick(BleTestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startScan();
	}
}
