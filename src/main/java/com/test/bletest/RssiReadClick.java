/*
 * Menu action that calls readRemoteRssi on the gatt field of the BleManager instance for the
 * owning fragment's activity; nothing is logged here.
 */
package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import dolphin.tools.ble.BleManager;

/**
 * 读RSSI
 */
public class RssiReadClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public RssiReadClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick() {
    	// 请求读取已连接设备的RSSI
    	BleManager.getInstance(owner.activity).gatt.readRemoteRssi();
    }
}
