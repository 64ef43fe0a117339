/*
 * Negative-button handler for the bind dialog built by BindDialogClick: it turns BLE scanning off
 * through the BleManager instance for the activity of the dialog's owner, then cancels the dialog.
 */
package com.test.bletest;

import android.content.DialogInterface;

import dolphin.tools.ble.BleManager;

/**
 * 绑定取消回调
 */
class BindCancelListener implements DialogInterface.OnClickListener {
	/** 父容器 */
	final BindDialogClick owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    BindCancelListener(BindDialogClick owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        BleManager.getInstance(this.owner.owner.activity).setScanEnabled(false);
        dialog.cancel();
    }
}
