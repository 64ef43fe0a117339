/*
 * Menu action that passes the owning fragment's activity to BluetoothHelper.enable on each click;
 * ScanStartClick makes the same call before it starts a scan.
 */
package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 启用BLE
 */
public class BluetoothEnableClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;

	/**
	 * 构造函数
	 * @param owner 父容器
	 */
	public BluetoothEnableClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick() {
		com.ixdevia.iwan2.bluetooth.BluetoothHelper.enable(owner.activity);
	}
}
