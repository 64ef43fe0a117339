package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class BatteryLevelClick implements MenuItemAction
{
	final BleTestFragment owner;
	
	BatteryLevelClick(BleTestFragment owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Menu action for 电池电量. It sends the battery query through AtCommands.
	 */
	@Override
	public void onClick()
	{
		AtCommands.queryBattery(owner.activity);
	}
}
