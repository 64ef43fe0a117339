package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-挂电话
 */
public class IncomingCallClearClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public IncomingCallClearClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
		// Type "1" with an empty number, the counterpart of the type "0" call from
		// IncomingCallClick.
		AtCommands.pushNotification(owner.activity, "1", "");
    }
}
