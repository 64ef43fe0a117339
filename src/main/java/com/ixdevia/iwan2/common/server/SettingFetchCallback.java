package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.ParamSetdata;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import dolphin.tools.util.HexUtil;

import java.sql.SQLException;

/**
 * Applies server settings locally. A local change that is not yet uploaded always wins.
 */
class SettingFetchCallback extends ResponseHandler {

	final SettingSync owner;

	SettingFetchCallback(SettingSync owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void handleData(Context context, String data) {
		// An empty response leaves the local settings untouched.
		if (HexUtil.isEmpty(data)) {
			return;
		}
		ParamSetdata setdata = com.alibaba.fastjson.JSON.parseObject(data, ParamSetdata.class);
		try {
			OtherManager otherManager = new OtherManager(context, this.owner.databaseHelper);
			User user = new UserManager(context, this.owner.databaseHelper).getCurrentUser();
			if (user != null) {
				Other alarmOther = otherManager.findOther(user, Other.Type.alarm);
				// The server value is applied only when there is no local row or the local row is
				// already synced. Saving with sync true keeps server values from being sent back.
				// A null or empty server value clears the local setting.
				if (alarmOther == null || alarmOther.getSync()) {
					String sql = setdata.getAlarm();
					// The save uses the user the owner captured at construction, not the user
					// loaded above.
					owner.saveAlarm(sql, true);
				}
				Other musicOther = otherManager.findOther(user, Other.Type.music);
				if (musicOther == null || musicOther.getSync()) {
					String temp = setdata.getMusic();
					owner.saveMusic(temp, true);
				}
				// The same variable is reused for each remaining type.
				alarmOther = otherManager.findOther(user, Other.Type.caller);
				if (alarmOther == null || alarmOther.getSync()) {
					String temp = setdata.getCaller();
					owner.saveCaller(temp, true);
				}
				alarmOther = otherManager.findOther(user, Other.Type.sedentary);
				if (alarmOther == null || alarmOther.getSync()) {
					String temp = setdata.getSedentary();
					owner.saveSedentary(temp, true);
				}
				alarmOther = otherManager.findOther(user, Other.Type.SlpTime);
				if (alarmOther == null || alarmOther.getSync()) {
					String temp = setdata.getSleep();
					owner.saveSleepTime(temp, true);
				}
			}
		} catch (SQLException e) {
			// An SQL error skips the remaining settings. Those already saved stay saved.
			e.printStackTrace();
		}
	}

}
