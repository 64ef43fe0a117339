/*
 * Forwards selected status-bar notifications as NotificationRecords through AncsCommands.sendAncs.
 * Each posted notification is logged, then checked by shouldShowNotification against the current
 * user's PushRemind toggle for its package. If allowed, the app label is looked up and, when the
 * ticker text is non-empty, createRecord builds the record that is sent. Removed notifications are
 * ignored, and the record's title is always empty.
 */
package com.ixdevia.iwan2.common.app.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.ixdevia.fitband.core.log.AppLog;
import com.ixdevia.fitband.core.common.data.entity.notice.NotificationRecord;
import com.ixdevia.iwan2.common.api.ble.AncsCommands;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.PushRemindManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dolphin.tools.util.HexUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.Set;

@TargetApi(18)
public class NotificationFetcherService1 extends NotificationListenerService {

	private final String tag = NotificationFetcherService1.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(tag, "onCreate..");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(tag, "onStartCommand..");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(tag, "onDestroy..");
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Log.i(tag, sbn.toString());
		Notification notification = sbn.getNotification();
		Log.i(tag, "tickerText : " + notification.tickerText);
		// Notification.extras exists from API 19, so older releases log only the ticker text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Bundle extras = notification.extras;
			Set<String> keySet = extras.keySet();

			for (String str : keySet) {
				Log.i(tag, str + ": " + extras.get(str));
			}
		}

		handlePostedNotification(this, sbn.getPackageName(), notification);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}

	/**
	 * A missing package leaves appName empty but still sends; a null or empty ticker sends nothing
	 * even when the reminder is on.
	 */
	public void handlePostedNotification(final Context context,
			String packageName, Notification notification) {
		AppLog.log("a event.getPackageName() = " + packageName,
				AppLog.caller());
		boolean shouldShowNotification = shouldShowNotification(context,
				packageName);
		if (shouldShowNotification) {
			AppLog.log("a notification.tickerText = "
					+ notification.tickerText, AppLog.caller());
			PackageManager manager = context.getPackageManager();
			String appName = "";
			try {
				appName = manager.getApplicationLabel(manager
						.getPackageInfo(packageName, 0).applicationInfo).toString();
				AppLog.log("a notification.appName = " + appName,
						AppLog.caller());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (notification.tickerText != null
					&& !HexUtil.isEmpty(notification.tickerText.toString())) {
				AncsCommands.sendAncs(
						context,
						createRecord(packageName, appName, "",
								notification.tickerText.toString()));
			}
		}
	}

	/**
	 * Returns false with no current user or no PushRemind for the package, the toggle otherwise,
	 * and true on SQLException.
	 */
	private boolean shouldShowNotification(Context context, String packageName) {
		boolean shouldShowNotification = false;
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper(context);
			UserManager userManager = new UserManager(context, helper);
			User user = userManager.getCurrentUser();
			if (user == null)
				return shouldShowNotification;
			// Both in-call packages share the reminder key "phoneCaller"; only the lookup uses it,
			// while createRecord still gets the real package name.
			if ("com.android.incallui".equals(packageName)
					|| "com.android.phone".equals(packageName))
				packageName = "phoneCaller";
			PushRemindManager pushRemindManager = new PushRemindManager(context,
					helper);
			PushRemind remind = pushRemindManager.findRemind(user, packageName);
			if (remind == null)
				return shouldShowNotification;
			shouldShowNotification = remind.getToggle();
		} catch (SQLException e) {
			shouldShowNotification = true;

			e.printStackTrace();
		} finally {
			// This is paired with getHelper above and runs on every return path.
			OpenHelperManager.releaseHelper();
		}
		return shouldShowNotification;
	}

	/**
	 * Type 2 for the contacts app, 0 for either phone package, 3 otherwise; the timestamp is the
	 * current time.
	 */
	public static NotificationRecord createRecord(String packageName,
			String appName, String title, String text) {
		int type = 3;
		if ("com.android.contacts".equals(packageName)) {
			type = 2;
		} else if ("com.android.incallui".equals(packageName)
				|| "com.android.phone".equals(packageName)) {
			type = 0;
		}
		// Text over 20 characters goes through HexUtil.substring(text, 0, 20); text must be
		// non-null, as length() is called on it.
		if (text.length() > 20) {
			text = HexUtil.substring(text, 0, 20);
		}
		return new NotificationRecord(type, packageName, appName, title, text,
				new Date());
	}
}
