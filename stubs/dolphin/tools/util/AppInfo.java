// Stand-in for the maker's app info helper.
package dolphin.tools.util;

import android.content.Context;

public class AppInfo {
	public static String getAppName(Context context) {
		return AppInfoUtil.getAppName(context);
	}
}
