/*
 * Menu action whose click launches WebHomeActivity, passing it the activity held by the
 * CommandTestFragment given at construction.
 */
package com.test.fragment;

import com.ixdevia.iwan2.module.main.WebHomeActivity;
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
		WebHomeActivity.launch(owner.activity);
	}
}
