/*
 * Menu action that sends the fixed value "1" through AtCommands.setCapCal for the owning
 * fragment's activity on every click; nothing else is read or changed.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-标定值设置
 */
public class CapCalSetClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public CapCalSetClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
		AtCommands.setCapCal(owner.activity, "1");
    }
}
