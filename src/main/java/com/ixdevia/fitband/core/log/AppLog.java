package com.ixdevia.fitband.core.log;

import android.util.Log;

/**
 * App log written to logcat under the given tag: the default one (tag) or the calling method
 * (caller).
 */
public class AppLog {
	static final String TAG = "fitband";

	public static void log(String msg, String tag) {
		Log.d(tag, String.valueOf(msg));
	}

	public static String tag() {
		return TAG;
	}

	/** The calling class and method, e.g. "DownloadTaskService.onStartCommand". */
	public static String caller() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (!AppLog.class.getName().equals(e.getClassName())) {
				return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName();
			}
		}
		return TAG;
	}
}
