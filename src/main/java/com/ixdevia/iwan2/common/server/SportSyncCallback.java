/*
 * Runs on the reply to a sport upload and writes each uploaded Sport2 back with sync set true
 * through the manager's sport2Dao.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.Sport2;

import java.sql.SQLException;
import java.util.List;

/**
 * 实时运动提交成功后，把提交的各段标记为已同步。
 */
class SportSyncCallback extends ResponseHandler {

	final SportSyncManager manager;
	final List<Sport2> sports;

	SportSyncCallback(SportSyncManager manager, Context context, List<Sport2> sports) {
		super(context);
		this.manager = manager;
		this.sports = sports;
	}

	@Override
	public void handleData(Context context, String data) {
		for (Sport2 sport : sports) {
			sport.setSync(true);
			// Each update is tried on its own. A SQLException is printed and the loop goes on, so
			// one failed row does not stop the others from being marked.
			try {
				manager.sport2Dao.update(sport);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
