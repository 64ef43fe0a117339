/*
 * Keeps one locally stored Bluetooth device MAC for the current user and syncs it with the server.
 * The constructor resolves the helper, DAO, current user and saved account once, and later calls
 * reuse them, so a different user needs a new instance. saveDevice writes the row and then calls
 * uploadMac. That call's default MacCallback marks the row synced after the reply. fetchMac asks
 * the server for the MAC, using MacFetchCallback by default.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitMac;
import com.ixdevia.iwan2.common.api.http.entity.request.Common;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BtDevManager {
	
	public DatabaseHelper databaseHelper;
	private Context context;
  public	Dao<BtDev, Integer> btDevDao;
  public Account account ;
  User user=null;
	/**
	 * @param dbHelper
	 *            为空时使用默认的数据库帮助类
	 */
	public BtDevManager(Context context,DatabaseHelper dbHelper) {
		this.context = context;
		// A null helper falls back to DatabaseHelper.getHelper for this context.
		if (dbHelper==null) {
			dbHelper = DatabaseHelper.getHelper(context);
		}
		this.databaseHelper = dbHelper;
		btDevDao = databaseHelper.getBtDevDao();
		UserManager manager = new UserManager(context,dbHelper);
    user= manager.getCurrentUser();
    account = new AccountPrefs(context).loadAccount();

	}

	/**
	 * 上传mac
	 */
	public void uploadMac(ResponseHandler handler) {
		// Skips the upload when no account is saved, no device row exists, or the row is already
		// marked synced.
		if (account != null) {
			BtDev btDev = findDevice();
			if (btDev != null && !btDev.getSync()) {
				CommitMac requestBean = new CommitMac();
				requestBean.setUsername(account.getUsername());
				requestBean.setMac(btDev.getMac());
				// A caller-supplied handler replaces MacCallback, and then this class does not
				// mark the row synced.
				HttpClient.post(context, requestBean, handler == null ? new MacCallback(this, context, btDev) : handler);
			}
		}
	}

	private BtDev findDevice() {
		BtDev btDev = null;
		BtDev query = new BtDev();
		query.setUser(user);
		List<BtDev> mDevs = null;
		try {
			// Matches on the user field only. A query failure is logged and treated as no device,
			// and when several rows match the first one is used.
			mDevs = btDevDao.queryForMatching(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (mDevs != null && mDevs.size() > 0) {
			btDev = mDevs.get(0);
		}
		return btDev;
	}
	
	/**
	 * 根据用户id获取链接的手表mac地址，有可能为空。
	 */
	public void fetchMac(ResponseHandler handler) {
		if (account != null) {
			// With no handler given, the fetch is skipped while a local device row is still
			// unsynced; an absent or synced row lets it proceed. A supplied handler always
			// fetches.
			if (handler == null) {
				BtDev btDev = findDevice();
				if (btDev != null && !btDev.getSync()) {
					return;
				}
			}
			Common common = new Common();
			common.setUsername(account.getUsername());
			HttpClient.post(context, common, handler == null ? new MacFetchCallback(this, context) : handler);
		}
	}

	/**
	 * Updates the existing row in place or creates one, then tries an upload. With sync false this
	 * sends the new MAC; with sync true uploadMac does nothing.
	 */
	public void saveDevice(String mac,boolean sync) {
		try {
			BtDev btDev = findDevice();
			if (btDev == null) {
				btDev = new BtDev();
				btDev.setUser(user);
				btDev.setSync(sync);
				btDev.setMac(mac);
				btDevDao.createOrUpdate(btDev);
			}else{
				btDev.setMac(mac);
				btDev.setSync(sync);
				btDevDao.createOrUpdate(btDev);
			}
			uploadMac(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public String getMac(){
		BtDev btDev = findDevice();
		return btDev!=null?btDev.getMac():null;
	}
	

}
