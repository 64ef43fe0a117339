/*
 * Menu action that calls BtCommands.efm32Upgrade with the owner's activity on each click; it reads
 * no input and keeps no state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class Efm32UpgradeClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public Efm32UpgradeClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		BtCommands.efm32Upgrade(owner.activity);
	}
}
