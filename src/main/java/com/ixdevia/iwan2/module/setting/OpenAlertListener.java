/*
 * Menu action that opens the alert screen, started from the activity currently hosting the
 * settings fragment.
 */
package com.ixdevia.iwan2.module.setting;

import com.ixdevia.iwan2.module.alarmclock.AlertActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class OpenAlertListener implements MenuItemAction {
	final SettingFragment fragment;
	OpenAlertListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick() {
		AlertActivity.start(fragment.getActivity());
	}
}
