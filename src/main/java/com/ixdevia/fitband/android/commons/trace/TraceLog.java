package com.ixdevia.fitband.android.commons.trace;

import android.util.Log;

/**
 * Trace log written to logcat: write takes the target tag first, then the message.
 */
public class TraceLog {
	public static void write(String target, String msg) {
		Log.d(target, String.valueOf(msg));
	}

	public static String getDefault() {
		return "fitband.trace";
	}
}
