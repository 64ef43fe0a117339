/*
 * Handles a successful aim-commit response by marking the sleep and sport aims it was built with
 * as synced and saving them through the owner's otherDao, so they are no longer treated as
 * pending.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.Other;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;

class AimCommitCallback extends ResponseHandler {

	final AimSyncManager owner;

	final Other sleepAim;

	final Other sportAim;

	AimCommitCallback(AimSyncManager owner, Context context, Other sleepAim, Other sportAim) {
		super(context);
		this.owner = owner;
		this.sleepAim = sleepAim;
		this.sportAim = sportAim;
	}

	@Override
	public void handleData(Context context, String response) {
		// Either aim may be null; only an aim still flagged unsynced is flipped and rewritten, so
		// an already-synced aim costs no database write.
		if (sleepAim != null) {
			if (sleepAim.getSync() == false) {
				sleepAim.setSync(true);
				try {
					owner.otherDao.createOrUpdate(sleepAim);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		if (sportAim != null) {
			if (sportAim.getSync() == false) {
				sportAim.setSync(true);
				try {
					owner.otherDao.createOrUpdate(sportAim);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		TraceLog.log("提交目标成功");
	}

}
