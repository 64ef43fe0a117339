/*
 * Starts SyncContactsService for every broadcast delivered to it, without reading the intent's
 * action or extras; any exception is caught and printed by SafeReceiver.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.service.SyncContactsService;

import java.sql.SQLException;

/**
 * 监听联系人是否有变化,有变化，重新同步联系人
 */
public class SyncContactsBroadcastReceiver extends SafeReceiver {
	@Override
	public void handleReceive(Context context, Intent intent)
			throws CloneNotSupportedException, SQLException {
		super.handleReceive(context, intent);
		SyncContactsService.start(context);
	}

}
