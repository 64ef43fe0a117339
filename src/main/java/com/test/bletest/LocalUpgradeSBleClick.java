package com.test.bletest;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.module.main.WebHomeFragment;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

public class LocalUpgradeSBleClick implements MenuItemAction
{
	final TestScreenFragment owner;
	
	public LocalUpgradeSBleClick(TestScreenFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		// Sends action 256, then passes BandMode.upgradeNordic to WebHomeFragment.sendDfuModel
		// instead of opening a dialog here.
		MainActivity.sendEvent(owner.activity, 256, null, null);
		WebHomeFragment.sendDfuModel(owner.activity, BandMode.upgradeNordic);
	}
}
