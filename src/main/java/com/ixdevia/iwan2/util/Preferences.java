/*
 * Reads and writes values in the app's private preferences file "iwan2"; the aerobic-step guide
 * flag is kept as a string and reads "true" until set.
 */
package com.ixdevia.iwan2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences
 */
public class Preferences {

	private static final String NAME = "iwan2";

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 有氧步数引导是否还未显示过，"true"表示要显示 */
	public static String getAerobicStepGuide(Context context) {
		return get(context).getString("aerobicStepGuide", "true");
	}

	/**
	 * commit writes the change before this method returns.
	 */
	public static void setAerobicStepGuide(Context context, String value) {
		get(context).edit().putString("aerobicStepGuide", value).commit();
	}
}
