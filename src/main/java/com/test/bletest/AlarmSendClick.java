package com.test.bletest;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import java.sql.SQLException;

public class AlarmSendClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public AlarmSendClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Looks up the stored entry of type alarm and sends its value to the device with
	 * AtCommands.setAlarm; with no entry, or a failed lookup, nothing is sent.
	 */
	@Override
	public void onClick()
	{
		Other alarm = null;
		try
		{
			OtherManager otherManager = new OtherManager(owner.activity, owner.activity.getDatabaseHelper());
			alarm = otherManager.findOther(null, Other.Type.alarm);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (alarm != null)
		{
			AtCommands.setAlarm(owner.activity, alarm.getValue());
		}
	}
}
