/*
 * Keeps typed key-value settings as Other rows, either per user or globally by type alone.
 * Per-user reads and writes treat a null user as the current user and return null when there is
 * none. Each save first looks for an existing row of that type and overwrites it, which keeps one
 * row per user and type as long as every write goes through here.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class OtherManager {
	private Context context;
	private DatabaseHelper databaseHelper;
	public Dao<Other, Integer> otherDao;
	
	public OtherManager(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
		otherDao = this.databaseHelper.getOtherDao();
	}
	
	public Other saveOther(User user,Type type,String value) throws SQLException {
		// Plain saves mark the value unsynced, so upload code such as NcSyncManager picks it up.
		return saveOtherWithSync(user, type, value, false);
	}
	
	public Other saveOtherWithSync(User user,Type type,String value,boolean isSync) throws SQLException {
		if (user == null)
			user = new UserManager(context, databaseHelper).getCurrentUser();
		Other other = null;
		if (user == null) {
			return null;
		}
		// When a row is found it is reused, so createOrUpdate overwrites it rather than adding
		// another.
		other = findOther(user, type);
		if (other == null) {
			other = new Other();
			other.setUser(user);
			other.setType(type);
		}	
		other.setSync(isSync);
		other.setValue(value);
		otherDao.createOrUpdate(other);
		return other;
	}
	
	/**
	 * Matches on type only and ignores the user, so the first row of that type is reused whatever
	 * user it has. New rows get no user.
	 */
	public Other saveGlobalOther(Type type,String value) throws SQLException {
		Other other = findOtherByType(type);
		if (other == null) {
			other = new Other();
			other.setType(type);
		}
		// Global values are always marked unsynced.
		other.setSync(false);
		other.setValue(value);
		otherDao.createOrUpdate(other);
		return other;
	}
	
	public int updateOther(Other other) throws SQLException {
		return otherDao.update(other);
	}

	/**
	 * 查找用户的某一类型的配置，user为空时取当前用户
	 * @throws SQLException
	 */
	public Other findOther(User user,Type type) throws SQLException {
		if (user == null)
			user = new UserManager(context, databaseHelper).getCurrentUser();
		
		if (user == null) {
			return null;
		}
		
		Other query = new Other();
		query.setUser(user);
		query.setType(type);
		List<Other> others = otherDao.queryForMatchingArgs(query);
		
		// Returns null when nothing matches; with duplicates, the first returned row wins.
		return others.size() > 0 ? others.get(0) : null;
	}

	public Other findOtherByType(Type type) throws SQLException {
		Other query = new Other();
		query.setType(type);
		List<Other> others = otherDao.queryForMatchingArgs(query);
		return others.size() > 0?others.get(0):null;
	}
}
