/*
 * Reads and writes login state in the app's shared preferences, fetched through Preferences.get on
 * every call. Credentials are kept under the keys account and pwd, along with an auto-login flag
 * and the default time zone ID. Each writer commits synchronously with commit.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdevia.iwan2.util.Preferences;

import java.util.TimeZone;

import dolphin.tools.util.HexUtil;

public class AccountPrefs {
	private Context context;

	public AccountPrefs(Context context) {
		this.context = context;
	}
	
	/**
	 * save username and password to SharedPreferences
	 */
	public void saveCredentials(String username, String password) {
		// Also records the current default time zone, so a later getTimezone returns the zone that
		// was in effect when the credentials were saved.
		Preferences.get(context)
		.edit()
		.putString("account", username)
		.putString("pwd", password)
		.putString("timezone", TimeZone.getDefault().getID())
		.commit();
	}
	

	/**
	 * @return 当前是否是自动登录状态
	 */
	public boolean isAutoLogin() {
		return Preferences.get(context).getBoolean("isAuto",false);
	}
	/**
	 * 设置是否自动登录
	 */
	public void setAutoLogin(boolean isAuto) {
		Preferences.get(context).edit().putBoolean("isAuto", isAuto).commit();
	}
	
	/**
	 * 获取保存的时区
	 */
	public String getTimezone() {
		// Falls back to the device's current default zone when none has been saved.
		return Preferences.get(context).getString("timezone", TimeZone.getDefault().getID());
	}
	
	/**
	 * 保存当前时区
	 */
	public void saveTimezone() {
		Preferences.get(context).edit().putString("timezone", TimeZone.getDefault().getID()).commit();
	}

	/**
	 * load username and password from SharedPreferences
	 */
	public Account loadAccount(){
		SharedPreferences preferences = Preferences.get(context);
		String username = preferences.getString("account", null);
		Account account = null;
		
		// Returns null when no username is stored or HexUtil.isEmpty reports it empty. The
		// password is read only when a username exists, and it may itself be null.
		if (!HexUtil.isEmpty(username)) {
			account = new Account();
			account.setUsername(username);
			account.setPassword(preferences.getString("pwd", null));
		}
		
		return account;
	}
}
