/*
 * Keeps five per-user settings in Other rows, each with a sync flag, and syncs them with the
 * server. The save methods store the flag they are given; uploadSettings sends only rows whose
 * flag is false, and SettingCommitCallback sets it to true after a successful commit.
 * fetchSettings goes the other way, with SettingFetchCallback writing server values back through
 * the same save methods with the flag true. Every save, lookup and upload is scoped to the user
 * read once in the constructor.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSetting;
import com.ixdevia.iwan2.common.api.http.entity.request.Common;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 设置同步
 */
public class SettingSync {

	private Context context;
	/**
	 * Public so the callbacks can build their own UserManager and OtherManager on the same
	 * database.
	 */
	public DatabaseHelper databaseHelper;
	public Dao<Other, Integer> otherDao;
	/**
	 * Captured once at construction; a later change of current user is not seen by this instance.
	 */
	User currentUser=null;
	
	public SettingSync(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		UserManager userMgr = new UserManager(context, databaseHelper);
		currentUser=userMgr.getCurrentUser();
		otherDao = databaseHelper.getOtherDao();
	}

	/**
	 * 提交同步数据到服务器
	 */
	public void uploadSettings(ResponseHandler httpCallback) throws SQLException {
		Account account = new AccountPrefs(context).loadAccount();
		if (account == null) {
			return;
		}
		
		CommitSetting request = new CommitSetting();
		request.setUsername(account.getUsername());
		
		// Stays false unless at least one of the five rows exists with its sync flag false; only
		// then is a request sent, so a fully synced state costs no network call.
		boolean isChangeData = false;
		OtherManager otherManager = new OtherManager(context, databaseHelper);
		Other alarm = otherManager.findOther(currentUser, Type.alarm);
		if (alarm != null && !alarm.getSync()) {
			request.setAlarm(alarm.getValue());
			isChangeData = true;
		}
		
		Other caller = otherManager.findOther(currentUser, Type.caller);
		if (caller != null && !caller.getSync()) {
			request.setCaller(caller.getValue());
			isChangeData = true;
		}
		
		Other music = otherManager.findOther(currentUser, Type.music);
		if (music != null && !music.getSync()) {
			request.setMusic(music.getValue());
			isChangeData = true;
		}
		
		Other sedentary = otherManager.findOther(currentUser, Type.sedentary);
		if (sedentary != null && !sedentary.getSync()) {
			request.setSedentary(sedentary.getValue());
			isChangeData = true;
		}
		
		Other slpTime = otherManager.findOther(currentUser, Type.SlpTime);
		if (slpTime != null && !slpTime.getSync()) {
			request.setSleep(slpTime.getValue());
			isChangeData = true;
		}
		if(isChangeData){
			if (httpCallback == null) {
				// The default callback receives the same row objects read above, so it marks
				// exactly the rows that were sent; a caller-supplied handler takes its place, and
				// then no row is marked unless that handler does it.
				httpCallback = new SettingCommitCallback(this, context, alarm, caller, music, sedentary, slpTime);
			}
			HttpClient.commitSetting(context, request, httpCallback);
		}
	}
	
	/**
	 * 标记同步状态
	 * 
	 * @param other
	 */
	void markSynced(Other other) {
		// Null rows and already synced rows are skipped, so no database write happens for them.
		if (other == null || other.getSync()) {
			return;
		}
		other.setSync(true);
		try {
			otherDao.createOrUpdate(other);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取云端数据，更新到本地数据库。如有数据冲突，以本地数据库为准（不覆盖）
	 */
	public void fetchSettings(ResponseHandler httpCallback) {
		Account account = new AccountPrefs(context).loadAccount();
		if (account == null) {
			return;
		}
		Common common = new Common();
		common.setUsername(account.getUsername());
		if (httpCallback == null) {
			httpCallback = new SettingFetchCallback(this, context);
		}
		HttpClient.fetchSetting(context, common, httpCallback);
	}
	
	/**
	 * 保存智能闹钟设置
	 * 
	 * @param alarm
	 * @param sync
	 * @throws SQLException 
	 */
	public void saveAlarm(String alarm, boolean sync) throws SQLException {
		// Each save method builds an example Other holding only the current user and a type, which
		// saveOther uses as the query key.
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.alarm);
		saveOther(alarm, other, sync);
	}
	
	/**
	 * 保存音乐设置
	 * 
	 * @param music
	 * @param sync
	 * @throws SQLException 
	 */
	public void saveMusic(String music, boolean sync) throws SQLException {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.music);
		saveOther(music, other, sync);
	}
	
	/**
	 * 保存电话提醒设置
	 * 
	 * @param caller
	 * @param sync
	 * @throws SQLException 
	 */
	public void saveCaller(String caller, boolean sync) throws SQLException {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.caller);
		saveOther(caller, other, sync);
	}
	
	/**
	 * 保存久坐提醒
	 * 
	 * @param sedentary
	 * @param sync
	 * @throws SQLException 
	 */
	public void saveSedentary(String sedentary, boolean sync) throws SQLException {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.sedentary);
		saveOther(sedentary, other, sync);
	}

	
	/**
	 * 保存SleepTime
	 * 
	 * @param slpTime
	 * @param sync
	 * @throws SQLException 
	 */
	public void saveSleepTime(String slpTime, boolean sync) throws SQLException {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.SlpTime);
		saveOther(slpTime, other, sync);
	}
	/**
	 * queryForMatching matches on the example's non-default fields, here user and type, and every
	 * branch below acts on the first hit only.
	 */
	public void saveOther(String value, Other other, boolean sync) throws SQLException {
		List<Other> list = otherDao.queryForMatching(other);
		// A null or empty value deletes the stored row and does not trigger an upload; for example
		// saveMusic("", true) removes the music row, and a later getMusic returns null.
		if (value == null || "".equals(value)) {
			// 删除null和空的情况
			if (list != null && list.size() > 0) {
				otherDao.delete(list.get(0));
			}
		} else {
			// Updating the first match in place avoids adding a second row for the same user and
			// type; without a match the example object itself is inserted.
			if (list != null && list.size() > 0) {
				Other r = list.get(0);
				r.setValue(value);
				r.setSync(sync);
				otherDao.createOrUpdate(r);
			} else {
				other.setValue(value);
				other.setSync(sync);
				otherDao.createOrUpdate(other);
			}
			// Every non-empty save tries an upload; when sync was true, as for fetched values,
			// this row is left out, and nothing is sent unless some other row is still unsynced.
			uploadSettings(null);
		}
	}

	public String getAlarm() {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.alarm);
		return findValue(other);
	}
	
	public String getMusic() {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.music);
		return findValue(other);
	}
	
	public String getCaller() {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.caller);
		return findValue(other);
	}
	
	public String getSedentary() {
		Other other = new Other();
		other.setUser(currentUser);
		other.setType(Type.sedentary);
		return findValue(other);
	}
	/**
	 * Returns the value of the first row matching the example, or null when none matches or the
	 * query throws.
	 */
	public String findValue(Other other) {
		try {
			List<Other> list = otherDao.queryForMatching(other);
			if (list != null && list.size() > 0) {
				Other r = list.get(0);
				return r.getValue();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
