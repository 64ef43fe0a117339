/*
 * Marks a user synced once the server accepts a profile commit, so commitUserInfo skips it until
 * it is edited again.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.User;

import java.sql.SQLException;

class UserSyncCallback extends ResponseHandler {

	final UserManager manager;

	final User user;

	UserSyncCallback(UserManager manager, Context context, User user) {
		super(context);
		this.manager = manager;
		this.user = user;
	}

	@Override
	public void handleData(Context context, String response) {
		user.setSync(true);
		try {
			// Uses update rather than createOrUpdate because the user was read from the table, so
			// its row already exists.
			manager.userDao.update(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
