package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 启用BLE
 */
class EnableScanClick implements MenuItemAction {
	/** 父容器 */
	final BleTestFragment owner;

	/**
	 * 构造函数
	 * @param owner 父容器
	 */
	EnableScanClick(BleTestFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick() {
		// Only requests Bluetooth enabling; unlike ScanStartClick it starts no scan.
		com.ixdevia.iwan2.bluetooth.BluetoothHelper.enable(owner.activity);
	}
}
