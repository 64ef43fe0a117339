package com.ixdevia.iwan2.util;

import android.content.Context;

import dolphin.tools.ble.BleUtils;
import dolphin.tools.connection.ConnectionManager;
import dolphin.tools.connection.ConnectionState;

public class BandStatus {

	/**
	 * Whether the app runs in Chinese.
	 */
	public static boolean isChinese(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	/**
	 * Whether the band is connected and ready for commands.
	 */
	public static boolean isConnected(Context context) {
		return ConnectionState.CONNECTED == ConnectionManager.getInstance(context).state;
	}

	/**
	 * Whether this phone can talk to a band at all.
	 */
	public static boolean isSupported(Context context) {
		return BleUtils.isSupported(context);
	}
}
