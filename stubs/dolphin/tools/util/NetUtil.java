// Stand-in for the maker's network helper: reads the active network from ConnectivityManager.
package dolphin.tools.util;

import android.content.Context;

public class NetUtil {
	public static boolean isConnected(Context context) {
		return NetworkUtil.isConnected(context);
	}
}
