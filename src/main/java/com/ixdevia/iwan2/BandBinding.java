package com.ixdevia.iwan2;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dolphin.tools.util.HexUtil;

public class BandBinding {

	/**
	 * Whether the current user has a band bound (a MAC is stored).
	 */
	public static boolean isBound(Context context) {
		try {
			return !HexUtil.isEmpty(new BtDevManager(context, DatabaseHelper.getHelper(context)).getMac());
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}
