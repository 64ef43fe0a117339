/*
 * Menu action that calls BtCommands.nordicReset with the owner's activity on each click; it reads
 * no input and keeps no state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class NordicResetClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public NordicResetClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		BtCommands.nordicReset(owner.activity);
	}
}
