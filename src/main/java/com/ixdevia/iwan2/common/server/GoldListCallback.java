/*
 * Handles the server reply to a coin history request. Non-empty JSON is parsed into GoldListdata
 * and written by GoldSyncTask inside one transaction on the manager's connection source. If a step
 * fails, the batch is rolled back and the exception is only logged.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.GoldListdata;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;

import dolphin.tools.util.HexUtil;

/**
 * 接口请求历史金币数据
 */
class GoldListCallback extends ResponseHandler {
						  
	final GoldManager manager;
	
	GoldListCallback(GoldManager goldManager, Context context) {
		super(context);
		this.manager = goldManager;
	}

	@Override
	public void handleData(Context context, String data) {

		if (!HexUtil.isEmpty(data)) {

			GoldListdata goldListdata = JSON.parseObject(data,
					GoldListdata.class);

			// 接收到数据，就覆盖
			try {
				TransactionManager.callInTransaction(
						manager.databaseHelper.getConnectionSource(),
						new GoldSyncTask(this, context, goldListdata));

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
}
