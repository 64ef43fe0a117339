/*
 * Uploads the current user's watchNc setting while it is unsynced. The row is found through
 * OtherManager with a null user, which means the current user. Nothing is sent when no such row
 * exists or it is already synced. NcCallback marks the row synced after the reply.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitNc;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;

import java.sql.SQLException;

public class NcSyncManager {
	private Context context;
	private DatabaseHelper databaseHelper;

	public NcSyncManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
	}
	
	public void syncNc() throws SQLException {
		OtherManager otherManager = new OtherManager(context, databaseHelper);
		Other nc = otherManager.findOther(null, Type.watchNc);
		if (nc != null && !nc.getSync()) {
			CommitNc requestBean = new CommitNc();
			// The owning user's id is sent as the username.
			requestBean.setUsername(nc.getUser().getId());
			requestBean.setNc(nc.getValue());
			HttpClient.post(context, requestBean, new NcCallback(context, nc, otherManager));
		}
	}
}
