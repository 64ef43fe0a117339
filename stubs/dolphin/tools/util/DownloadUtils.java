// Stand-in for the maker's download helper under its other name (see DownloadUtil).
package dolphin.tools.util;

import android.app.DownloadManager;
import android.content.Context;

public class DownloadUtils {
	public static DownloadManager getManager(Context context) {
		return DownloadUtil.getDownloadManager(context);
	}
}
