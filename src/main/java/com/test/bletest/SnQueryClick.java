/*
 * Menu action that calls AtCommands.querySn with the owning fragment's activity on each click; it
 * takes no input and keeps no state beyond its owner.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-SN
 */
public class SnQueryClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public SnQueryClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        AtCommands.querySn(owner.activity);
    }
}
