/*
 * Menu action that calls HelpActivity.openHelp with the activity the settings fragment is attached
 * to when tapped.
 */
package com.ixdevia.iwan2.module.setting;

import com.ixdevia.iwan2.module.help.HelpActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 
 * 点击帮助按钮；
 * 
 */
class OpenHelpListener implements MenuItemAction {

	final SettingFragment fragment;
	
	OpenHelpListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick() {
		HelpActivity.openHelp(fragment.getActivity());
	}

}
