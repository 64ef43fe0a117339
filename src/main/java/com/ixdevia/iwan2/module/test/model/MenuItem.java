package com.ixdevia.iwan2.module.test.model;

import com.ixdevia.iwan2.module.menu.model.MenuRow;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * A command row of the test screen: a menu row under the names CommandTestFragment uses.
 */
public class MenuItem extends MenuRow {

	public void setIcon(int icon) {
		setIconRes(icon);
	}

	public void setAction(MenuItemAction action) {
		setOnClick(action);
	}
}
