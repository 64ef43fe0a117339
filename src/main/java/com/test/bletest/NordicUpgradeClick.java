/*
 * Menu action that calls BtCommands.nordicUpgrade with the owner's activity on each click; it
 * reads no input and keeps no state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class NordicUpgradeClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public NordicUpgradeClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		BtCommands.nordicUpgrade(owner.activity);
	}
}
