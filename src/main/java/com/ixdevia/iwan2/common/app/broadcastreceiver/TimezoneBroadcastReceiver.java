/*
 * Logs the user out when the device's default time zone no longer has the same rules as the zone
 * saved in AccountPrefs: it clears the database tables, disables auto-login and calls
 * BandService.logout.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.TimeZone;

/**
 * 监听当前设备的时区是否发生改变.<br>
 * 一旦时区发生改变清空数据库,并注销当前账户.
 */
public class TimezoneBroadcastReceiver extends SafeReceiver {
	@Override
	public void handleReceive(Context context, Intent intent)
			throws CloneNotSupportedException, SQLException {
		super.handleReceive(context, intent);
		AccountPrefs accountPrefs = new AccountPrefs(context);
		// hasSameRules compares offsets and daylight-saving rules, not IDs, so switching between
		// zones with identical rules changes nothing.
		if (!TimeZone.getDefault().hasSameRules(
				TimeZone.getTimeZone(accountPrefs.getTimezone()))) {
			try {
				DatabaseHelper helper = DatabaseHelper
						.getHelper(context);
				DatabaseHelper.cleanTable(helper);
			} finally {
				OpenHelperManager.releaseHelper();
			}

			accountPrefs.setAutoLogin(false);
			BandService.logout(context);
		}
	}
}
