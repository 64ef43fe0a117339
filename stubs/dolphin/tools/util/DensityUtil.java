// Stand-in for the maker's density helper.
package dolphin.tools.util;

import android.content.Context;

public class DensityUtil {
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
