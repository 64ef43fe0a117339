/*
 * Handles the alert update broadcast by having the bound AlertActivity either reload its alerts or
 * apply a change, with a new OtherManager built from the activity's database helper on each
 * broadcast.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.server.OtherManager;

import java.sql.SQLException;

/** 接收闹钟更新广播 */
class AlertUpdateReceiver extends BroadcastReceiver {
	final AlertActivity activity;

	AlertUpdateReceiver(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AlertActivity.ACTION_UPDATE_ALERT.equals(action)) {
			int code = intent.getIntExtra("com.ixdevia.iwan2.UpdateAlert", 0);
			try {
				OtherManager otherManager = new OtherManager(activity, activity.getDatabaseHelper());
				// The extra defaults to 0 when absent, so such a broadcast reloads; any nonzero
				// code applies the change.
				if (code == 0) {
					activity.reloadAlerts(otherManager);
				} else {
					activity.applyAlertChange(otherManager);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
