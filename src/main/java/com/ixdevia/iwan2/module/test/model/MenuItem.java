package com.ixdevia.iwan2.module.test.model;

import com.ixdevia.iwan2.module.menu.model.MenuItem2;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * A command row of the test screen: a menu row under the names CommandTestFragment uses.
 */
public class MenuItem extends MenuItem2 {

	public void setIcon(int icon) {
		setIconRes(icon);
	}

	public void setAction(MenuItemAction action) {
		setOnClick(action);
	}
}
