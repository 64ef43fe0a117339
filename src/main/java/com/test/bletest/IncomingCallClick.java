package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-来电
 */
public class IncomingCallClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public IncomingCallClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
    	// Type "0" with a fixed sample number; IncomingCallClearClick sends type "1" to clear it.
    	AtCommands.pushNotification(owner.activity, "0", "12345678901");
    }
}
