/*
 * Starts a login request whose reply BleParamCallback consumes. When the app runs under a package
 * name other than com.ixdevia.iwan2 while that package is installed, it also posts
 * UninstallRunnable.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixdevia.iwan2.common.db.DatabaseHelper;

/**
 * 以登录请求取回平台的蓝牙连接参数；旧版客户端还装着时提示卸载。
 */
public class ServerManager {

	Context context;
	DatabaseHelper databaseHelper;

	public ServerManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
	}

	public void sync() {
		new UserManager(context, databaseHelper).login(new BleParamCallback(this, context));
		if (!"com.ixdevia.iwan2".equals(context.getPackageName()) && isInstalled("com.ixdevia.iwan2")) {
			// Posting to the main looper runs the runnable on the main thread even when sync is
			// called from a background thread.
			new Handler(Looper.getMainLooper()).post(new UninstallRunnable(this));
		}
	}

	private boolean isInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that becomes false. Flag 0 asks for no extra details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
