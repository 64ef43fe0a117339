package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import dolphin.tools.ble.BleManager;

/**
 * 读RSSI
 */
class RssiReadClick implements MenuItemAction {
	/** 父容器 */
	final BleTestFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    RssiReadClick(BleTestFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * readRemoteRssi only queues the request; the value arrives asynchronously in the GATT
	 * callback, not here.
	 */
	@Override
    public void onClick() {
    	// 请求读取已连接设备的RSSI
    	BleManager.getInstance(owner.activity).gatt.readRemoteRssi();
    }
}
