// Stand-in for the maker's toast helper: shows a short toast (b is the same call under its short name).
package dolphin.tools.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void b(Context context, String text) {
		show(context, text);
	}
}
