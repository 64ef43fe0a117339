package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.ExtraCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-扩展命令
 */
class ApiEClick implements MenuItemAction {
	/** 父容器 */
	final BleTestFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    ApiEClick(BleTestFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        // What is sent is decided entirely in ExtraCommands.send; this only supplies the activity.
        ExtraCommands.send(owner.activity);
    }
}
