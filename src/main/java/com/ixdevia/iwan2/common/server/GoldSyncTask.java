/*
 * Callable that GoldListCallback runs inside a database transaction to apply one coin history
 * reply. For the current user it stores the reply's total as the currentGain setting and saves
 * each day through the manager's saveGoldData. It then calls SyncManager.notifyGoldChanged. With
 * no current user nothing is written. SQL and parse exceptions propagate, so the surrounding
 * transaction does not commit.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.response.GetGolddata;
import com.ixdevia.iwan2.common.api.http.entity.response.GoldListdata;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.concurrent.Callable;

/**
 * 数据库事务
 */
class GoldSyncTask implements Callable<Void> {

	final GoldListCallback callback;
	final Context context;
	final GoldListdata listdata;
	
	GoldSyncTask(GoldListCallback callback, Context context, GoldListdata listdata) {
		this.callback = callback;
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public Void call() throws SQLException, ParseException {

		User user = new UserManager(context, callback.manager.databaseHelper)
				.getCurrentUser();

		if (user != null) {

			OtherManager otherManager = new OtherManager(context,
					callback.manager.databaseHelper);
			otherManager.saveOther(user, Type.currentGain,
					listdata.getTotal() + "");

			for (GetGolddata golddata : listdata.getEvery()) {
				callback.manager.saveGoldData(user, golddata);
			}

			SyncManager.notifyGoldChanged(context);
		}

		return null;
	}
}
