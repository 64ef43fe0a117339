/*
 * Menu action that calls BtCommands.normalMode with the owner's activity on each click; it reads
 * no input and keeps no state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class NormalModeClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public NormalModeClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		BtCommands.normalMode(owner.activity);
	}
}
