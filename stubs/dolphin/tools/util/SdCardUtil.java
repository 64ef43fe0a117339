// Stand-in for the maker's storage helper: external storage is available when it is mounted.
package dolphin.tools.util;

import android.os.Environment;

public class SdCardUtil {
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
