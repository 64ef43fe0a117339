package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class NordicResetClick implements MenuItemAction
{
	final BleTestFragment owner;
	
	NordicResetClick(BleTestFragment owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Menu action for "重置nordic". It delegates entirely to BtCommands.nordicReset.
	 */
	@Override
	public void onClick()
	{
		BtCommands.nordicReset(owner.activity);
	}
}
