/*
 * Menu action that calls AtCommands.setPace with the fixed value 2580 on each click; no user input
 * can change that value.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class StepSetClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public StepSetClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		AtCommands.setPace(owner.activity, 2580);
	}
}
