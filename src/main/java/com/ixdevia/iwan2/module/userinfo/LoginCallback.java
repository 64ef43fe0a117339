/*
 * Handles the server reply to a login request made from UserInfoFragment. On success it stores the
 * credentials and loads or creates the local User row for the fragment's userId. It copies the
 * returned profile onto that user, persists it through the given Dao, and stores the device MAC
 * and BLE connection parameters before calling finishLogin. Transport failures, server errors and
 * exceptions while parsing or storing each hide the activity's matte overlay, if the fragment is
 * still attached.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.BleParams;
import com.ixdevia.iwan2.common.api.http.entity.response.Logindata;
import com.ixdevia.iwan2.common.api.http.entity.response.UserInfodata;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.model.Gender;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.dao.Dao;
import dolphin.tools.util.HexUtil;

import java.util.List;

import org.apache.http.Header;

class LoginCallback extends ResponseHandler {

	LoginCallback(UserInfoFragment fragment, Context context, Dao userDao) {
		super(context);
		this.fragment = fragment;
		this.userDao = userDao;
	}

	final UserInfoFragment fragment;
	final Dao userDao;

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		// The fragment may already be detached when the reply arrives, so the activity is checked
		// for null before the matte is hidden.
		super.onFailure(arg0, arg1, arg2, arg3);
		if (fragment.getActivity() != null) {
			((DatabaseActivity) fragment.getActivity()).setMatteVisible(false);
		}
	}

	@Override
	public void showError(Context context, String code, String errmsg) {
		// The catch block in handleData also calls this, so a parsing or storage exception hides
		// the matte the same way.
		super.showError(context, code, errmsg);
		if (fragment.getActivity() != null) {
			((DatabaseActivity) fragment.getActivity()).setMatteVisible(false);
		}
	}

	@Override
	public void handleData(Context context, String data) {

		// Save credential
		fragment.accountPrefs.setAutoLogin(true);
		// Credentials are stored before the response body is checked, so they are kept even when
		// hasError later rejects the data.
		fragment.accountPrefs.saveCredentials(fragment.userId, fragment.password);

		try {
			// Get user
			User user = null;
			// A null or empty result means the account has no local row yet, so a fresh User
			// holding just the id is built and inserted by createOrUpdate below.
			List<User> users = userDao.queryForEq("id", fragment.userId);
			if (null == users || 0 == users.size()) {
				user = new User();
				user.setId(fragment.userId);
			} else {
				user = users.get(0);
			}

			// Parse user data
			if (!fragment.hasError(data)) {
				Logindata logindata = JSON.parseObject(data, Logindata.class);
				UserInfodata userInfoData = logindata.getInfo();
				// Defaults to true and is set false only when isInfoComplete accepts the server
				// info. A response without info keeps true.
				user.setIsEmpty(true);
				if (userInfoData != null) {
					user.setNickname(userInfoData.getNickname());
					String portraitUrl = userInfoData.getPortraitUrl();
					user.setPortraitUrl(portraitUrl);
					user.setAddress(userInfoData.getAddress());
					user.setBirthday(userInfoData.getBirthday());
					// An empty sex code maps to null rather than being passed to Gender.fromCode.
					user.setSex(HexUtil.isEmpty(userInfoData.getSexCode()) ? null : Gender.fromCode(userInfoData.getSexCode()));
					if (userInfoData.getHeight() != null) {
						// Keeps only the integer part: "172.5" becomes "172", while "172" with no
						// dot is stored unchanged.
						int testei = userInfoData.getHeight().indexOf(".");
						user.setHeight(testei == -1 ? userInfoData.getHeight() : userInfoData.getHeight().substring(0, testei));
					} else
						user.setHeight(null);
					if (userInfoData.getWeight() != null) {
						int testew = userInfoData.getWeight().indexOf(".");
						user.setWeight(testew == -1 ? userInfoData.getWeight() : userInfoData.getWeight().substring(0, testew));
					} else
						user.setWeight(null);

					// bindUser runs before isInfoComplete settles the isEmpty flag and before
					// createOrUpdate writes the row.
					fragment.bindUser(user, new UserManager(context, fragment.activity.getDatabaseHelper()));
					if (fragment.isInfoComplete(userInfoData))
						user.setIsEmpty(false);
				}

				// Runs whether or not info was present, so a reply without info still saves the
				// user with isEmpty true.
				userDao.createOrUpdate(user);
				
				/* 存储版本号 */
				String mac = logindata.getMac(); // MAC
				if (!HexUtil.isEmpty(mac)) {
					BtDevStore bDevStore = new BtDevStore(context, fragment.activity.getDatabaseHelper());
					// Only the MAC is passed, and the two remaining version arguments are null.
					bDevStore.saveVersions(user, mac, null, null);
				}
				/* 蓝牙连接参数 */
				BleParams params = logindata.getBleparams();
				if (params != null && !HexUtil.isEmpty(params.getConnparams())) {
					OtherManager otherManager = new OtherManager(context, fragment.activity.getDatabaseHelper());
					// Stored as a global setting under Type.bleConnectParam, not per user.
					otherManager.saveGlobalOther(Type.bleConnectParam, params.getConnparams());
				}

				// Reached only when hasError is false and nothing threw. An exception clears the
				// matte and shows the login failure instead.
				fragment.finishLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showError(context, null, context.getString(R.string.toast_login_fail));
		}
	}

}
