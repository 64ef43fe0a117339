/*
 * Stores heart rate measurements for the current user and uploads unsynced ones, one record per
 * call. SyncScheduler runs syncHeartTests. Each upload's HeartTestCallback marks the record synced
 * and broadcasts SYNC_DELAY, so pending records drain one per cycle. Without network it only
 * schedules a retry.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.DataUploader;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitHeartTest;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.HeartTest;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import dolphin.tools.util.NetworkUtil;

public class HeartTestManager {

	/**
	 * Package-private so HeartTestCallback can reach the context, DAO and settings manager.
	 */
	Context context;
	Dao<HeartTest,Integer> heartTestDao;
	private DatabaseHelper databaseHelper;
	private UserManager userManager;
	OtherManager otherManager;

	public HeartTestManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		heartTestDao = this.databaseHelper.getHeartTestDao();
		userManager = new UserManager(context, databaseHelper);
		otherManager = new OtherManager(context, databaseHelper);
	}

	/**
	 * save heart test result into db
	 */
	public void saveHeartTest(int value) throws SQLException {
		// Nothing is stored when there is no current user; a new row takes the current time.
		User user = userManager.getCurrentUser();
		if (user != null) {
			HeartTest heartTest = new HeartTest();
			heartTest.setUser(user);
			heartTest.setTime(new Date());
			heartTest.setValue(value);
			heartTestDao.create(heartTest);
		}
	}
	
	/**
	 * 上传当前用户未同步的心率数据，条件不满足时延迟重试
	 */
	public void syncHeartTests() throws SQLException {
		// Without network, queue a retry after SyncScheduler's delay and return.
		if (!NetworkUtil.isAvailable(context)) {
			SyncScheduler.sendCommand(context, SyncScheduler.SYNC_DELAY);
			return;
		}
		User user = userManager.getCurrentUser();
		if (user != null) {
			HeartTest query = new HeartTest();
			query.setUser(user);
			query.setSync(false);
			// Matches on the user and sync false.
			List<HeartTest> heartTests = heartTestDao.queryForMatching(query);
			CommitHeartTest commitHeartTest = new CommitHeartTest();
			// The user's id is sent in the username field.
			commitHeartTest.setUsername(user.getId());
			HeartTest heartTest = null;
			// Only the first unsynced record is sent. When none exists, the request still goes out
			// with just the username, and the callback receives a null test.
			if (!heartTests.isEmpty()) {
				heartTest = heartTests.get(0);
				// The time is sent as yyyyMMddHHmmss in the default time zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				commitHeartTest.setTime(format.format(heartTest.getTime()));
				commitHeartTest.setValue(heartTest.getValue());
			}
			DataUploader.uploadHeartTests(context, commitHeartTest, new HeartTestCallback(this,heartTest));
		}
	}
}
