package com.ixdevia.iwan2.module.test.adapter;

import android.content.Context;

import com.ixdevia.iwan2.module.menu.adapter.MenuListAdapter;

/**
 * The test screen's command list: the menu list adapter, which also runs a clicked row's action.
 */
public class CommandListAdapter extends MenuListAdapter {

	public CommandListAdapter(Context context) {
		super(context);
	}
}
