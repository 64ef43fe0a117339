// Stand-in for the notification-access helper library: reads and opens the system's notification-listener setting.
package com.tools.notification.access;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationAccessUtil {

	/** 本应用的通知监听服务是否已获授权（Settings.Secure enabled_notification_listeners） */
	public static boolean isEnabled(Context context) {
		String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		if (flat == null) {
			return false;
		}
		for (String name : flat.split(":")) {
			ComponentName component = ComponentName.unflattenFromString(name);
			if (component != null && context.getPackageName().equals(component.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** 打开系统的通知使用权设置 */
	public static void openSettings(Context context) {
		Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
