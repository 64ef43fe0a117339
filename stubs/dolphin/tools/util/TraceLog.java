// Stand-in for the maker's trace logger: writes each message to logcat under one tag.
package dolphin.tools.util;

import android.util.Log;

public class TraceLog {
	static final String TAG = "TraceLog";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
