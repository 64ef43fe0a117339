// Stand-in for the maker's app info helper: reads this package's label and version.
package dolphin.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {
	static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The application label, or null when it cannot be read. */
	public static String getAppName(Context context) {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		return label == null ? null : label.toString();
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? null : info.versionName;
	}
}
