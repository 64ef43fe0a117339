/*
 * Menu action that calls AtCommands.queryHeartRate with the owning fragment's activity each time
 * it is clicked, passing nothing beyond the activity and keeping no local state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-心率
 */
public class HeartRateQueryClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public HeartRateQueryClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        AtCommands.queryHeartRate(owner.activity);
    }
}
