/*
 * Menu action that calls AtCommands.queryPace with the owner's activity on each click; it reads no
 * input and keeps no state.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class StepQueryClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public StepQueryClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		AtCommands.queryPace(owner.activity);
	}
}
