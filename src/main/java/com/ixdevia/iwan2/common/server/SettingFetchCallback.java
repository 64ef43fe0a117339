/*
 * Fetch callback that merges server settings into the local database: handleData parses the JSON
 * reply into ParamSetdata, looks up the current user's row for each of five setting types, and
 * hands the server value to the matching SettingSync save method with the sync flag set to true.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.ParamSetdata;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import dolphin.tools.util.HexUtil;

import java.sql.SQLException;

class SettingFetchCallback extends ResponseHandler {

	final SettingSync owner;

	SettingFetchCallback(SettingSync owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void handleData(Context context, String data) {
		// An empty reply leaves every local setting untouched.
		if (HexUtil.isEmpty(data)) {
			return;
		}
		ParamSetdata setdata = com.alibaba.fastjson.JSON.parseObject(data, ParamSetdata.class);
		try {
			OtherManager otherManager = new OtherManager(context, this.owner.databaseHelper);
			User user = new UserManager(context, this.owner.databaseHelper).getCurrentUser();
			if (user != null) {
				Other alarmOther = otherManager.findOther(user, Other.Type.alarm);
				// A row still marked unsynced holds a local edit that has not been uploaded, so it
				// is skipped; if the server value is null or empty, saveOther deletes the local
				// row instead of storing it.
				if (alarmOther == null || alarmOther.getSync()) {
					owner.saveAlarm(setdata.getAlarm(), true);
				}
				Other musicOther = otherManager.findOther(user, Other.Type.music);
				if (musicOther == null || musicOther.getSync()) {
					owner.saveMusic(setdata.getMusic(), true);
				}
				alarmOther = otherManager.findOther(user, Other.Type.caller);
				if (alarmOther == null || alarmOther.getSync()) {
					owner.saveCaller(setdata.getCaller(), true);
				}
				alarmOther = otherManager.findOther(user, Other.Type.sedentary);
				if (alarmOther == null || alarmOther.getSync()) {
					owner.saveSedentary(setdata.getSedentary(), true);
				}
				alarmOther = otherManager.findOther(user, Other.Type.SlpTime);
				if (alarmOther == null || alarmOther.getSync()) {
					owner.saveSleepTime(setdata.getSleep(), true);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
