package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * AT命令-振动关闭
 */
public class MotorOffClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public MotorOffClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
		// Same call as MotorOnClick but with false; no callbacks are passed.
		AtCommands.setMotor(owner.activity, false, new BleCallback[0]);
    }
}
