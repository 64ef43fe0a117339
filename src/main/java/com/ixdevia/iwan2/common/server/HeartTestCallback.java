/*
 * Receives the result of uploading one heart test. On success it marks that test synced and stores
 * the server's reply code as the global intelParam1 setting. It then asks SyncScheduler for a
 * current-rate query and a delayed next upload. On failure it only schedules the delayed retry.
 */
package com.ixdevia.iwan2.common.server;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.intelentity.handler.IntelHttpLogger;
import com.ixdevia.iwan2.common.api.http.intelentity.response.HeartTestResponse;
import com.ixdevia.iwan2.common.db.entity.HeartTest;
import com.ixdevia.iwan2.common.db.entity.Other.Type;

import java.sql.SQLException;

import org.apache.http.Header;

import dolphin.tools.util.HexUtil;

class HeartTestCallback extends IntelHttpLogger{
	final HeartTestManager manager;
	final HeartTest test;
	
	HeartTestCallback(HeartTestManager manager,HeartTest heartTest){
		this.manager = manager;
		this.test = heartTest;
	}
	
	
	@Override
	public void onSuccess(int code, Header[] headers, String content) {
		super.onSuccess(code, headers, content);
		// test is null when the upload carried no pending record.
		if (test != null) {
			test.setSync(true);
			try {
				manager.heartTestDao.update(test);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if(!HexUtil.isEmpty(content)){
			HeartTestResponse response = JSON.parseObject(content, HeartTestResponse.class);
			try {
				// A positive code is stored as given, zero stores 25, and a negative code leaves
				// the setting unchanged. SyncScheduler reads this value as seconds and only
				// applies values above 300.
				if (response.getCode() > 0) {
					manager.otherManager.saveGlobalOther(Type.intelParam1, response.getCode()+"");
				}else if (response.getCode() == 0) {
					manager.otherManager.saveGlobalOther(Type.intelParam1, 25+"");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Both commands are broadcasts handled by a registered SyncScheduler. SYNC_DELAY queues
		// the next upload run, which keeps the upload loop going.
		SyncScheduler.sendCommand(manager.context, SyncScheduler.SYNC_CURR_HEARTRATE);
		SyncScheduler.sendCommand(manager.context, SyncScheduler.SYNC_DELAY);
	}
	
	
	@Override
	public void onFailure(String error, Throwable cause) {
		super.onFailure(error, cause);
		SyncScheduler.sendCommand(manager.context, SyncScheduler.SYNC_DELAY);
	}

}
