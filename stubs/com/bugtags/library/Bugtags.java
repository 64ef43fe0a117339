// Stand-in for the Bugtags bug-report SDK (a reporting service that isn't rebuilt): the calls do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
	}
}
