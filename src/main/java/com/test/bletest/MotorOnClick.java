/*
 * Menu action that calls AtCommands.setMotor with true and an empty callback array; MotorOffClick
 * makes the same call with false, so the two form an on/off pair.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-振动打开
 */
public class MotorOnClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public MotorOnClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick() {
        AtCommands.setMotor(owner.activity, true, new BleCallback[0]);
    }
}
