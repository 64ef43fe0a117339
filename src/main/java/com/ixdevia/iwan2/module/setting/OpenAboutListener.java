/*
 * Menu action that opens the about screen from the activity the settings fragment is attached to
 * when the row is tapped.
 */
package com.ixdevia.iwan2.module.setting;

import com.ixdevia.iwan2.module.about.AboutActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class OpenAboutListener implements MenuItemAction {

	final SettingFragment fragment;

	OpenAboutListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick() {
		AboutActivity.start(fragment.getActivity());
	}

}
