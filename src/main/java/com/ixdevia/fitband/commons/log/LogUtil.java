package com.ixdevia.fitband.commons.log;

import android.util.Log;

/**
 * Log written to logcat: the tag first, then the message.
 */
public class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static String tag() {
		return "fitband";
	}
}
