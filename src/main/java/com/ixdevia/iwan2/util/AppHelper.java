package com.ixdevia.iwan2.util;

import android.content.Context;

import dolphin.tools.ble.BleManager;

public class AppHelper {

	/**
	 * Closes the link to the band.
	 */
	public static void closeConnections(Context context) {
		BleManager.getInstance(context).release();
	}
}
