package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 蓝牙操作
 */
public class DisconnectClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public DisconnectClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
		// All behaviour lives in BluetoothHelper.disconnect; this click only passes the activity.
		com.ixdevia.iwan2.bluetooth.BluetoothHelper.disconnect(owner.activity);
    }
}
