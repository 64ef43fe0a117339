package com.ixdevia.iwan2.log;

import android.util.Log;

/**
 * Debug log written to logcat. log and write take the message and a tag: the default tag or the
 * calling method (caller).
 */
public class DebugLog {
	static final String TAG = "iwan2";

	public static void log(String msg) {
		log(msg, TAG);
	}

	public static void log(String msg, String tag) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void write(String msg, String tag) {
		log(msg, tag);
	}

	public static String defaultTag() {
		return TAG;
	}

	public static String tag() {
		return TAG;
	}

	/** Tag of the band output (the commands sent to the band). */
	public static String output() {
		return TAG + ".output";
	}

	/** The calling class and method, e.g. "MatteLayer.toggleProgress". */
	public static String caller() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (!DebugLog.class.getName().equals(e.getClassName())) {
				return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName();
			}
		}
		return TAG;
	}
}
