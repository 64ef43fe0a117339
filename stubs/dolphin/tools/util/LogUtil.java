// Stand-in for the maker's log helper: writes each message to logcat under one tag.
package dolphin.tools.util;

import android.util.Log;

public class LogUtil {
	static final String TAG = "LogUtil";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
