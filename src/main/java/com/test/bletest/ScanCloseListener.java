/*
 * Close-button handler for the scan dialog: it disables BLE scanning, clears BleTestFragment's
 * scanning flag to match, and cancels the dialog, as DeviceSelectListener also does after a pick.
 */
package com.test.bletest;

import android.content.DialogInterface;

import dolphin.tools.ble.BleManager;

/**
 * 扫描关闭回调
 */
class ScanCloseListener implements DialogInterface.OnClickListener {
	/** 父容器 */
	final BleTestFragment owner;

	/**
	 * 构造函数
	 * @param owner 父容器
	 */
	ScanCloseListener(BleTestFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BleManager.getInstance(owner.activity).setScanEnabled(false);
		owner.scanning = false;
		dialog.cancel();
	}
}
