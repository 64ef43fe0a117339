// Stand-in for the maker's log helper: writes each message to logcat.
package dolphin.tools.log;

import android.util.Log;

public class LogUtil {
	public static void log(String msg) {
		Log.d("LogUtil", String.valueOf(msg));
	}
}
