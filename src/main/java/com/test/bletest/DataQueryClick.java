/*
 * Menu action that calls AtCommands.queryData with the owning fragment's activity on each click;
 * it keeps no state beyond its owner reference.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-数据查询
 */
public class DataQueryClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public DataQueryClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        AtCommands.queryData(owner.activity);
    }
}
