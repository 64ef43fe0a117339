// Stand-in for Baidu's analytics SDK (a reporting service that isn't rebuilt): the calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
