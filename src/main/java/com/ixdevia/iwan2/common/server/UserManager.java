/*
 * Keeps the logged-in user's profile in a local table and syncs it with the server, using the
 * account from AccountPrefs as the row key. The sync flag on User marks pending local edits.
 * Updates set it false, commitUserInfo sends the row only while it is false, and the default
 * callbacks set it true once the server answers. login pulls the server profile down;
 * commitUserInfo pushes local edits up.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitUserInfo;
import com.ixdevia.iwan2.common.api.http.entity.request.Login;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UserManager {

	private Context context;

	/**
	 * Shared with UserInfoCallback and UserSyncCallback, which write through it.
	 */
	public Dao<User, String> userDao;

	private AccountPrefs accountStorage;

	public UserManager(Context context, DatabaseHelper dbHelper) {
		this.context = context;
		// A null helper falls back to the one from getHelper.
		if (dbHelper == null) {
			dbHelper = DatabaseHelper.getHelper(context);
		}
		userDao = dbHelper.getUserDao();
		accountStorage = new AccountPrefs(context);
	}

	public void saveUser(User user) throws SQLException {
		userDao.createOrUpdate(user);
	}

	/** 获取保存在本地的登录成功后获得的用户信息 */
	public User getCurrentUser() {
		Account account = accountStorage.loadAccount();
		if (account != null) 
			try {
				// Returns the first row whose id is the username; no account, no row or a query
				// error all give null.
				for (User user : userDao.queryForEq("id", account.getUsername())) {
					return user;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		return null;
	}

	public void login(ResponseHandler handler) {
		Account account = new AccountPrefs(context).loadAccount();
		if (account != null) {
			Login login = new Login();
			login.setUsername(account.getUsername());
			login.setPasswd(account.getPassword());
			// Without a caller-supplied handler, the response is stored locally through
			// UserInfoCallback.
			if (handler == null) {
				handler = new UserInfoCallback(this, context, account);
			}
			HttpClient.login(context, login, handler);
		}
	}

	public void commitUserInfo(ResponseHandler handler) {
		Account account = new AccountPrefs(context).loadAccount();
		if (account != null) {
			List<User> userList = null;
			try {
				userList = userDao.queryForEq("id", account.getUsername());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Nothing is sent when the row is missing, is already synced, or the query failed.
			if (userList != null && userList.size() > 0) {
				User user = userList.get(0);
				if (user.getSync() == false) {
					CommitUserInfo commitUserInfo = CommitUserInfo.generateFromDb(user);
					if (handler == null) {
						handler = new UserSyncCallback(this, context, user);
					}
					HttpClient.commitUserInfo(context, commitUserInfo, handler);
				}
			}
		}
	}

	public void updateUserInfo(User srcUser) {
		try {
			Account account = new AccountPrefs(context).loadAccount();
			List<User> userList = userDao.queryForEq("id", account.getUsername());
			User user = null;
			if (userList == null || userList.size() == 0) {
				user = srcUser;
				user.setSync(false);
				userDao.createOrUpdate(user);
			} else {
				user = userList.get(0);
				// An existing row keeps its nickname; the listed fields are copied from srcUser
				// and the id is reset to the account's username.
				user.setId(account.getUsername());
				user.setPortrait(srcUser.getPortrait());
				user.setAddress(srcUser.getAddress());
				user.setBirthday(srcUser.getBirthday());
				user.setSex(srcUser.getSex());
				user.setHeight(srcUser.getHeight());
				user.setWeight(srcUser.getWeight());
				user.setIsEmpty(srcUser.getIsEmpty());
				user.setSync(false);
				userDao.createOrUpdate(user);
			}
			// Runs after the save so commitUserInfo sees the row with sync false and sends it.
			commitUserInfo(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like updateUserInfo, but it copies only the portrait and does not call commitUserInfo, so
	 * the change stays pending until a later commit.
	 */
	public void updatePortrait(User srcUser) {
		try {
			Account account = new AccountPrefs(context).loadAccount();
			List<User> userList = userDao.queryForEq("id", account.getUsername());
			User user = null;
			if (userList == null || userList.size() == 0) {
				user = srcUser;
				user.setSync(false);
				userDao.createOrUpdate(user);
			} else {
				user = userList.get(0);
				user.setPortrait(srcUser.getPortrait());
				user.setSync(false);
				userDao.createOrUpdate(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
