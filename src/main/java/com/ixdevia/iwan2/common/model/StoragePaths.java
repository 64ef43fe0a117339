package com.ixdevia.iwan2.common.model;

import android.content.Context;
import android.os.Environment;

import com.ixdevia.fitband.R;

import dolphin.tools.util.AppInfoUtil;

public class StoragePaths {

    public static String getApkDir(Context context) {
        return getRootDir(context) + "/apk";
    }

    public static String getDownloadDir(Context context) {
        return getRootDir(context) + "/download";
    }

    /**
     * Uses the app_name string resource when AppInfoUtil gives no name; the folder sits directly under
     * the external storage root, e.g. "<root>/<appName>/apk".
     */
    public static String getRootDir(Context context) {
        String appName = AppInfoUtil.getAppName(context);
        if (appName == null) {
            appName = context.getResources().getString(R.string.app_name);
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appName;
    }
}
