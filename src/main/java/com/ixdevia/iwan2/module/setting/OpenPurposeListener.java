/*
 * Menu action that launches MyPurposeActivity through its static start method, using the settings
 * fragment's host activity.
 */
package com.ixdevia.iwan2.module.setting;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;
import com.ixdevia.iwan2.module.purpose.MyPurposeActivity;

class OpenPurposeListener implements MenuItemAction {
	final SettingFragment fragment;

	OpenPurposeListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick() {
		MyPurposeActivity.start(fragment.getActivity());
	}
}
