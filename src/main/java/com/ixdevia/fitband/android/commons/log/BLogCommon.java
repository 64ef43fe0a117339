package com.ixdevia.fitband.android.commons.log;

import android.util.Log;

/**
 * BLE log written to logcat: log takes the tag first, info and error use the default tag.
 */
public class BLogCommon {
	static final String TAG = "fitband.ble";

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static String tag() {
		return TAG;
	}
}
