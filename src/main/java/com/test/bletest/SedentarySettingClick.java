package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import java.sql.SQLException;

public class SedentarySettingClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public SedentarySettingClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Looks up the stored entry of type sedentary and sends its value to the device with
	 * AtCommands.setSit; with no entry, or a failed lookup, nothing is sent.
	 */
	@Override
	public void onClick()
	{
		Other sit = null;
		try
		{
			OtherManager otherManager = new OtherManager(owner.activity, owner.activity.getDatabaseHelper());
			sit = otherManager.findOther(null, Other.Type.sedentary);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (sit != null)
		{
			AtCommands.setSit(owner.activity, sit.getValue());
		}
	}
}
