/*
 * Menu action that calls AtCommands.queryVersion with the owning fragment's activity;
 * NordicVersionClick makes the matching call on BtCommands instead.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-版本查询
 */
public class Efm32VersionClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;

	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public Efm32VersionClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        AtCommands.queryVersion(owner.activity);
    }
}
