/*
 * Receives the path of an uploaded portrait, saves it on the user through UserManager and
 * broadcasts an UpdatePhoto intent so other screens can refresh.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.content.Intent;

import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.UserManager;

/**
 * Callback Upload portrait
 * 
 */
class PortraitCallback implements PortraitUploadListener {

	final User user;
	final UserManager userServer;
	final UserInfoFragment fragment;

	PortraitCallback(UserInfoFragment fragment, User user, UserManager userServer) {
		this.fragment = fragment;
		this.user = user;
		this.userServer = userServer;
	}

	@Override
	public void onPortraitUploaded(String filePath) {
		// A null or empty path leaves the user and database unchanged and sends no broadcast.
		if (filePath == null || "".equals(filePath)) {
			return;
		}

		user.setPortrait(filePath);
		userServer.updatePortrait(user);

		fragment.activity.sendBroadcast(new Intent("com.ixdevia.iwan2.UpdatePhoto"));
	}

}
