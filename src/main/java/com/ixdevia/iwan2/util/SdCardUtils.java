package com.ixdevia.iwan2.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage state and free space.
 */
public class SdCardUtils {
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free space on external storage in MB. */
	public static long freeSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / (1024 * 1024);
	}
}
