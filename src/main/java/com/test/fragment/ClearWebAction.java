package com.test.fragment;

import android.webkit.WebView;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 清Web: clears the web pages' cache.
 */
class ClearWebAction implements MenuItemAction {
	final Test7Fragment owner;

	ClearWebAction(Test7Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick() {
		new WebView(owner.activity).clearCache(true);
	}
}
