/*
 * Runnable that marks a BLE scan as finished in the device dialog of the ScanController's
 * fragment. It retitles the dialog 搜索完毕, re-enables its positive button and list, and stops the LE
 * scan when BLE is supported.
 */
package com.test.bletest;

import android.app.Dialog;

/**
 * 扫描结果的回调方法
 */
class ScanFinishedRunnable implements Runnable {
	/** 父容器 */
	final ScanController owner;

	/**
	 * 构造函数
	 * @param owner 父容器
	 */
	ScanFinishedRunnable(ScanController owner) {
		super();
		this.owner = owner;
	}

    @Override
    public void run() {
        //扫描结束
        if (owner.owner.deviceDialog != null) {
            owner.owner.deviceDialog.setTitle("搜索完毕");
            owner.owner.deviceDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
            owner.owner.deviceDialog.getListView().setEnabled(true);

            if (dolphin.tools.ble.BleUtils.isSupported(owner.owner.activity)) {
                dolphin.tools.ble.BleManager.getInstance(owner.owner.activity)
                        .getAdapter().stopLeScan(null);
            }
        }
    }
}
