package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.Other;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;

class AimCommitCallback extends ResponseHandler {

	final AimSyncManager owner;

	final Other other;

	final Other otherRecord;

	AimCommitCallback(AimSyncManager owner, Context context, Other other, Other otherRecord) {
		super(context);
		this.owner = owner;
		this.other = other;
		this.otherRecord = otherRecord;
	}

	/**
	 * Either record may be null. Each is written back only if it was still unsynced, and a failed
	 * write on one does not stop the other.
	 */
	@Override
	public void handleData(Context context, String response) {
		if (other != null) {
			if (other.getSync() == false) {
				other.setSync(true);
				try {
					owner.otherDao.createOrUpdate(other);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		if (otherRecord != null) {
			if (otherRecord.getSync() == false) {
				otherRecord.setSync(true);
				try {
					owner.otherDao.createOrUpdate(otherRecord);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		TraceLog.log("提交目标成功");
	}

}
