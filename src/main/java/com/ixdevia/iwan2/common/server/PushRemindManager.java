/*
 * Stores per-user reminder settings, keyed by app package name, as PushRemind rows, with lookup by
 * user and package and an upsert that reuses an existing row's id.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PushRemindManager {
	private Context context;
	private DatabaseHelper databaseHelper;
	private Dao<PushRemind,Integer> pushRemindDao;
	private UserManager userManager;
	
	public PushRemindManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		pushRemindDao = this.databaseHelper.getPushRemindDao();
		userManager = new UserManager(context, databaseHelper);
	}
	
	public PushRemind findRemind(User user,String pkg) throws SQLException {
		PushRemind remind = new PushRemind();
		remind.setUser(user);
		remind.setPkg(pkg);
		
		// Matches both user and pkg, and returns null when no row exists.
		List<PushRemind> list = pushRemindDao.queryForMatching(remind);
		return list.isEmpty()?null:list.get(0);
	}
	
	public void saveRemind(PushRemind remind) throws SQLException {
		// Upserts by user and package: when a row exists, its id is copied onto the given object
		// so createOrUpdate overwrites that row instead of adding a duplicate. The passed object
		// is modified.
		PushRemind query = new PushRemind();
		query.setUser(remind.getUser());
		query.setPkg(remind.getPkg());
		List<PushRemind> list = pushRemindDao.queryForMatching(query);
		if (list.size() > 0) {
			remind.setId(list.get(0).getId());
		}
		pushRemindDao.createOrUpdate(remind);
	}
	
	

}
