/*
 * Wraps broadcast handling: onReceive calls the overridable handleReceive and catches any
 * Throwable, only printing its stack trace, so a subclass's failure never leaves onReceive. The
 * default handleReceive does nothing.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.sql.SQLException;

/**
 * 安全的广播接收器.<br>
 * 捕获处理过程中的异常.
 */
public class SafeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		try {
			handleReceive(context, intent);
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	public void handleReceive(final Context context, final Intent intent)
			throws CloneNotSupportedException, SQLException {
	}

}
