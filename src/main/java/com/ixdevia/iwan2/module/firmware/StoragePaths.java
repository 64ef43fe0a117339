/*
 * Builds the firmware directory path under the app's root directory and reports whether external
 * storage is available.
 */
package com.ixdevia.iwan2.module.firmware;

import android.content.Context;

import com.ixdevia.iwan2.util.SdCardUtils;

/**
 * 固件升级文件的存放位置。
 */
public class StoragePaths {

	/**
	 * 固件目录，以"/"结尾，文件名直接接在后面。
	 */
	public static String getFirmwareDir(Context context) {
		return com.ixdevia.iwan2.common.model.StoragePaths.getRootDir(context) + "/firmware/";
	}

	public static boolean isStorageReady() {
		return SdCardUtils.isAvailable();
	}
}
