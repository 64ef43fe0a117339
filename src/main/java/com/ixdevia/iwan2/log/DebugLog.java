package com.ixdevia.iwan2.log;

/**
 * Debug log written to logcat, as util.DebugLog (log, caller) with the names this package's callers use.
 */
public class DebugLog extends com.ixdevia.iwan2.util.DebugLog {

	public static void write(String msg, String tag) {
		log(msg, tag);
	}

	public static String defaultTag() {
		return getTag();
	}

	public static String tag() {
		return getTag();
	}

	/** Tag of the band output (the commands sent to the band). */
	public static String output() {
		return getTag() + ".output";
	}
}
