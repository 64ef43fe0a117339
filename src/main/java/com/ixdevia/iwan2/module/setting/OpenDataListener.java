/*
 * Menu action that opens the data management screen from the activity the settings fragment is
 * attached to.
 */
package com.ixdevia.iwan2.module.setting;

import com.ixdevia.iwan2.module.data.DataManageActivity;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

class OpenDataListener implements MenuItemAction {

	final SettingFragment fragment;

	OpenDataListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick() {
		DataManageActivity.start(fragment.getActivity());
	}

}
