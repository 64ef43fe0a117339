/*
 * Runs one sync pass in a fixed order. With upload set, each manager first sends its local data.
 * Then aims, settings and the band MAC are fetched, coin data is requested for a date range,
 * ServerManager.sync logs in for the Bluetooth parameters, and UpgradeManager checks for upgrades.
 * notifyGoldChanged and notifySleepChanged broadcast the shared result action, with "msg" naming
 * the step.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.User;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 与服务器同步：先上传本地未同步的资料、目标、设置、手环MAC、NC、睡眠和实时运动，再取回目标、设置、
 * 手环MAC、金币、蓝牙参数和升级信息。各请求的应答写库后发出SYNC_RESULT_ACTION。
 */
public class SyncManager {

	/** 同步的一步已写库，extra "msg"为该步的名称 */
	public static final String SYNC_RESULT_ACTION = "fitbnad1.com.ixdevia.fitband.SYNC_RESULT";

	/** 金币等显示数据已变，界面可刷新（首页按同步结果刷新） */
	public static final String ACTION_UPDATE_UI = SYNC_RESULT_ACTION;

	/**
	 * All three action names are the same string, so a receiver registered for any one of them
	 * gets every result broadcast.
	 */
	public static final String ACTION_SYNC_COMPLETE = SYNC_RESULT_ACTION;

	/** 正在发出同步请求 */
	public static boolean isSyncing = false;

	private Context context;
	private DatabaseHelper databaseHelper;

	public SyncManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
	}

	/**
	 * upload为false时只取回；history为true时取回近30天的金币，否则只取当天。未登录时什么也不做。
	 */
	public void sync(boolean upload, boolean history) {
		if (new AccountPrefs(context).loadAccount() == null) {
			return;
		}
		// isSyncing is static and so shared by all instances. It is reset in finally, so a thrown
		// exception cannot leave it true.
		isSyncing = true;
		try {
			if (upload) {
				new UserManager(context, databaseHelper).commitUserInfo(null);
				new AimSyncManager(context, databaseHelper).commitAim(null);
				new SettingSync(context, databaseHelper).uploadSettings(null);
				new BtDevManager(context, databaseHelper).uploadMac(null);
				new NcSyncManager(context, databaseHelper).syncNc();
				new SleepUploader(context, databaseHelper).uploadSleep(null);
				new SportSyncManager(context, databaseHelper).syncSport(null);
			}
			new AimSyncManager(context, databaseHelper).fetchAims(null);
			new SettingSync(context, databaseHelper).fetchSettings(null);
			new BtDevManager(context, databaseHelper).fetchMac(null);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Date today = new Date();
			// Today plus 29 days back gives 30 calendar days. 29 * 86400000 = 2505600000 ms is
			// past the int range, which is why 29L makes the whole product long.
			Date start = history ? new Date(today.getTime() - 29L * 24 * 3600 * 1000) : today;
			new GoldManager(context, databaseHelper).requestCoinData(format.format(start), format.format(today), null);
			new ServerManager(context, databaseHelper).sync();
			new UpgradeManager(context, databaseHelper).sync(null);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			isSyncing = false;
		}
	}

	public void startSync(boolean upload, boolean history) {
		sync(upload, history);
	}

	/**
	 * 只同步给定的用户，须是当前登录的用户。
	 */
	public void sync(User user) {
		User current = new UserManager(context, databaseHelper).getCurrentUser();
		// Runs a full upload pass with only today's coins, and only when the given user's id
		// equals the logged-in user's id. A null user, or no current user, does nothing.
		if (user != null && current != null && user.getId().equals(current.getId())) {
			sync(true, false);
		}
	}

	/** 金币已写库 */
	public static void notifyGoldChanged(Context context) {
		sendResult(context, "gold");
	}

	/** 睡眠已纠正 */
	public static void notifySleepChanged(Context context) {
		sendResult(context, "sleep");
	}

	private static void sendResult(Context context, String msg) {
		// Only the "msg" extra tells receivers which step finished, for example "gold" or "sleep".
		Intent intent = new Intent(SYNC_RESULT_ACTION);
		intent.putExtra("msg", msg);
		context.sendBroadcast(intent);
	}
}
