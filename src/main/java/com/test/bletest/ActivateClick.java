/*
 * Menu action that, when clicked, hands the owning fragment's activity to AtCommands.activate; the
 * owner reference set in the constructor is its only state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-激活手环
 */
public class ActivateClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public ActivateClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
    	AtCommands.activate(owner.activity);
    }
}
