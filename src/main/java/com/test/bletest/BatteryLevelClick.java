/*
 * Menu action that calls AtCommands.queryBattery with the owner's activity on each click, taking
 * no input and keeping no state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class BatteryLevelClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public BatteryLevelClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		AtCommands.queryBattery(owner.activity);
	}
}
