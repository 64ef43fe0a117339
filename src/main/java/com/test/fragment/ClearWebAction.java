/*
 * Menu action that builds a throwaway WebView on the owner's activity and clears the shared
 * WebView cache, disk files included.
 */
package com.test.fragment;

import android.webkit.WebView;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 清Web: clears the web pages' cache.
 */
class ClearWebAction implements MenuItemAction {
	final CommandTestFragment owner;

	ClearWebAction(CommandTestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick() {
		new WebView(owner.activity).clearCache(true);
	}
}
