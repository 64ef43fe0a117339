package com.ixdevia.iwan2.debug;

import android.util.Log;

/**
 * Debug log written to logcat. The second argument is the tag: the default one (getTag,
 * defaultTarget) or the calling method (callerTag).
 */
public class DebugLog {
	static final String TAG = "iwan2";

	public static void log(String msg, String tag) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void write(String msg, String tag) {
		log(msg, tag);
	}

	public static void info(String msg, String tag) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String msg, String tag) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		log(msg, TAG);
	}

	public static String getTag() {
		return TAG;
	}

	public static String defaultTarget() {
		return TAG;
	}

	/** The calling class and method, e.g. "DfuGattCallback.onServicesDiscovered". */
	public static String callerTag() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (!DebugLog.class.getName().equals(e.getClassName())) {
				return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName();
			}
		}
		return TAG;
	}
}
