/*
 * Callback for the sleep commit response: handleData parses the reply as a JSON array of
 * SleepListdata, runs SleepCorrectionTask over it in a single transaction on the uploader's
 * connection source, then calls SyncManager.notifySleepChanged.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.SleepListdata;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.misc.TransactionManager;
import dolphin.tools.util.HexUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Handles the response to the sleep commit and passes the returned list to SleepCorrectionTask.
 */
class SleepPullCallback extends ResponseHandler {
	/**
	 * The user, intel request and formatter come from uploadSleep and stay on this callback, which
	 * is handed to the correction task.
	 */
	final User user;
	final SleepUploader owner;
	final CommitSleep intelRequest;
	final SimpleDateFormat format;

	SleepPullCallback(SleepUploader uploader, Context context, User user, CommitSleep intelRequest, SimpleDateFormat sdf) {
		super(context);

		this.owner = uploader;
		this.user = user;
		this.intelRequest = intelRequest;
		this.format = sdf;
	}


	@Override
	public void handleData(Context context, String data) {
		if (HexUtil.isEmpty(data)) {
			return;
		}
		List<SleepListdata> sleepList = com.alibaba.fastjson.JSON.parseArray(data, SleepListdata.class);
		try {
			SleepCorrectionTask sleepCorrectionTask = new SleepCorrectionTask(this, context,
					sleepList);
			// A SQLException from the task rolls back its writes; the exception is printed and the
			// change notification is skipped.
			TransactionManager
					.callInTransaction(this.owner.databaseHelper.getConnectionSource(),
							sleepCorrectionTask);
			SyncManager.notifySleepChanged(context);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
