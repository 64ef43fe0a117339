/*
 * Copies the profile returned by the login request into the local User row keyed by the account's
 * username, creating the row if none exists. It marks the row synced, since it now mirrors the
 * server.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.Logindata;
import com.ixdevia.iwan2.common.api.http.entity.response.UserInfodata;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.model.Gender;
import com.alibaba.fastjson.JSON;
import dolphin.tools.util.HexUtil;

import java.sql.SQLException;
import java.util.List;

class UserInfoCallback extends ResponseHandler {

	final UserManager manager;

	final Account account;

	UserInfoCallback(UserManager manager, Context context, Account account) {
		super(context);
		this.manager = manager;
		this.account = account;
	}

	@Override
	public void handleData(Context context, String response) {
		// An empty response leaves the database untouched.
		if (HexUtil.isEmpty(response)) {
			return;
		}
		UserInfodata userInfodata = JSON.parseObject(response, Logindata.class).getInfo();// json->javabean
		try {
			// Only the first row matching the username is used.
			List<User> dbUserList = manager.userDao.queryForEq("id", account.getUsername());
			User user = null;
			if (dbUserList == null || dbUserList.size() == 0) {
				user = new User();
				user.setId(account.getUsername());
			} else {
				user = dbUserList.get(0);
			}
			user.setNickname(userInfodata.getNickname());
			user.setPortraitUrl(userInfodata.getPortraitUrl());
			user.setAddress(userInfodata.getAddress());
			user.setBirthday(userInfodata.getBirthday());
			// An empty sex code stores null rather than asking Gender to resolve it.
			user.setSex(HexUtil.isEmpty(userInfodata.getSexCode()) ? null : Gender.fromCode(userInfodata.getSexCode()));
			String height = null;
			if(userInfodata.getHeight() != null){
				// Height and weight are cut at the first dot, dropping any fraction without
				// rounding: "172.5" becomes "172", "60" stays "60", and a missing value stays
				// null.
				int index = userInfodata.getHeight().indexOf(".");
				if (index == -1) {
					height = userInfodata.getHeight();
				} else {
					height = userInfodata.getHeight().substring(0, index);
				}
			}			
			user.setHeight(height);
			String weight = null;
			if(userInfodata.getWeight() != null){
				int index = userInfodata.getWeight().indexOf(".");
				if (index == -1) {
					weight = userInfodata.getWeight();
				} else {
					weight = userInfodata.getWeight().substring(0, index);
				}
			}			
			user.setWeight(weight);
			// Marked synced so commitUserInfo will not push this server data straight back.
			user.setSync(true);
			manager.userDao.createOrUpdate(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
