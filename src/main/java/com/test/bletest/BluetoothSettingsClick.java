/*
 * Menu action that opens the system Bluetooth settings screen by starting an activity for
 * Settings.ACTION_BLUETOOTH_SETTINGS through the owner fragment.
 */
package com.test.bletest;

import android.content.Intent;
import android.provider.Settings;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class BluetoothSettingsClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public BluetoothSettingsClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		owner.startActivity(intent);
	}
}
