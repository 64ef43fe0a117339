/*
 * Menu action that sends event 256 through MainActivity.sendEvent, then builds a BleConfig over
 * the owner's database helper and shows its upgrade dialog for BandMode.upgradeNordic.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class LocalUpgradeBleClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public LocalUpgradeBleClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		MainActivity.sendEvent(owner.activity, 256, null, null);
        // Any exception from building or showing the dialog is only printed; event 256 has already
        // been sent by then.
        try
        {
			BleConfig dialog = new BleConfig(owner.activity, owner.activity.getDatabaseHelper());
			dialog.createUpgradeDialog(owner.activity, false, BandMode.upgradeNordic).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
