// Stand-in for the maker's trace logger: writes each message to logcat.
package dolphin.tools.log;

import android.util.Log;

public class TraceLog {
	public static void log(String msg) {
		Log.d("TraceLog", String.valueOf(msg));
	}
}
