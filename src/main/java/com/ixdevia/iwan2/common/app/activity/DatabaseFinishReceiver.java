/*
 * Receiver held by DatabaseActivity: after the SafeReceiver base handling, it finishes that
 * activity when the intent carries the finish action that sendFinishBroadcast sends.
 */
package com.ixdevia.iwan2.common.app.activity;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

import java.sql.SQLException;

class DatabaseFinishReceiver extends SafeReceiver {
	final DatabaseActivity activity;
	
	DatabaseFinishReceiver(DatabaseActivity activity) { this.activity = activity; }
	
	@Override
	public void handleReceive(Context context, Intent intent) throws CloneNotSupportedException, SQLException {
		super.handleReceive(context, intent);
		if("fitbnad1.com.ixdevia.fitband.finish".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
