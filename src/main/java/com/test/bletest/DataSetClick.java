/*
 * Menu action that calls AtCommands.setData with the value 0 and an empty callback array, so no
 * BleCallback is passed for this call.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-数据上报模式
 */
public class DataSetClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public DataSetClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        AtCommands.setData(owner.activity, 0, new BleCallback[0]);
    }
}
