/*
 * Drives the device dialog from scan events: at start it sets the title, shows the dialog and
 * disables its confirm button and list; at stop it posts ScanFinishedRunnable to the owner's
 * handler.
 */
package com.test.bletest;

import android.app.Dialog;

import dolphin.tools.ble.ScanListener;

/**
 * 扫描开始时显示设备对话框并禁用它，结束时交给ScanFinishedRunnable
 */
class ScanController implements ScanListener {
	/** 父容器 */
	final BleTestFragment owner;

	ScanController(BleTestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScanStart() {
		owner.deviceDialog.setTitle("正在搜索...");
		owner.deviceDialog.show();
		owner.deviceDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
		owner.deviceDialog.getListView().setEnabled(false);
	}

	@Override
	public void onScanStop() {
		owner.handler.post(new ScanFinishedRunnable(this));
	}
}
