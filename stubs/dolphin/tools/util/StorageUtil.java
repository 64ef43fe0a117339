// Stand-in for the maker's storage helper.
package dolphin.tools.util;

import android.content.Context;

public class StorageUtil {
	public static boolean isMediaMounted(Context context) {
		return SdCardUtil.isAvailable();
	}
}
