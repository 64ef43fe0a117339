/*
 * Keeps the two flags under the keys primaryFlag and secondaryFlag. Each setter overwrites only
 * its own key and commits synchronously before returning.
 */
package com.ixdevia.iwan2.common.api.command;

import android.content.Context;

import com.ixdevia.iwan2.util.Preferences;

/**
 * 网页设置的两个标志（"0"或"1"），存于应用的SharedPreferences。
 */
public class CommandType {

	public static void setPrimaryFlag(Context context, String value) {
		Preferences.get(context).edit().putString("primaryFlag", value).commit();
	}

	public static void setSecondaryFlag(Context context, String value) {
		Preferences.get(context).edit().putString("secondaryFlag", value).commit();
	}
}
