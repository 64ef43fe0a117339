package com.test.fragment;

import com.ixdevia.iwan2.module.main.MainActivity2;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 新主页: opens the web home page.
 */
class NewHomeAction implements MenuItemAction {
	final CommandTestFragment owner;

	NewHomeAction(CommandTestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick() {
		MainActivity2.launch(owner.activity);
	}
}
