package com.ixdevia.iwan2.util;

import android.util.Log;

/**
 * Debug log written to logcat. The second argument of log, info and error is the tag, taken from
 * getTag or from the calling method (caller).
 */
public class DebugLog {
	static final String TAG = "iwan2";

	public static void log(String msg) {
		log(msg, TAG);
	}

	public static void log(String msg, String tag) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg, String tag) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String msg, String tag) {
		Log.e(tag, String.valueOf(msg));
	}

	public static String getTag() {
		return TAG;
	}

	/** Tag of the band output (the commands sent to the band). */
	public static String output() {
		return getTag() + ".output";
	}

	/** Tag of the web page log. */
	public static String getLogFile() {
		return TAG + ".web";
	}

	/** The first stack frame outside this class. */
	static StackTraceElement callerFrame() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (!DebugLog.class.getName().equals(e.getClassName())) return e;
		}
		return null;
	}

	/** The calling class and method, e.g. "HomeFragment.onResume". */
	public static String caller() {
		StackTraceElement e = callerFrame();
		return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName();
	}

	public static String callerTag() {
		return caller();
	}

	/** The calling class, method and line, e.g. "HomeFragment.onResume:120". */
	public static String location() {
		return caller() + ":" + callerFrame().getLineNumber();
	}
}
