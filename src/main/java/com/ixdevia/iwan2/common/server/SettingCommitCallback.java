/*
 * Commit callback for a settings upload: it holds the five setting rows that were sent and, when
 * the server reply reaches handleData, marks each of them synced through SettingSync.markSynced,
 * then logs the success.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.Other;
import dolphin.tools.util.TraceLog;

class SettingCommitCallback extends ResponseHandler {
	final Other alarm;
	final Other caller;
	final Other music;
	final Other sedentary;
	final Other sleepTime;
	final SettingSync owner;

	SettingCommitCallback(SettingSync owner, Context context, Other alarm, Other caller, Other music, Other sedentary, Other sleepTime) {
		super(context);
		this.owner = owner;
		this.alarm = alarm;
		this.caller = caller;
		this.music = music;
		this.sedentary = sedentary;
		this.sleepTime = sleepTime;
		
	}


	@Override
	public void handleData(Context context, String data) {
		// Rows that were null or already synced when the request was built are skipped inside
		// markSynced, so passing all five is harmless.
		this.owner.markSynced(this.alarm);
		this.owner.markSynced(this.caller);
		this.owner.markSynced(this.music);
		this.owner.markSynced(this.sedentary);
		this.owner.markSynced(this.sleepTime);
		TraceLog.info("提交设置成功");
	}
}
