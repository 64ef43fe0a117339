// Stand-in for the maker's APK helper.
package dolphin.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ApkUtil {
	/** The package info read from an APK file, or null when it is not a readable package. */
	public static PackageInfo getArchiveInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 0);
	}
}
