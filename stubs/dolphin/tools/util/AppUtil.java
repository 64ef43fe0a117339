// Stand-in for the maker's app helper.
package dolphin.tools.util;

import android.content.Context;

public class AppUtil {
	public static int getVerCode(Context context) {
		return AppInfoUtil.getVersionCode(context);
	}
}
