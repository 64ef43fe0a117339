/*
 * Hands a date range and the caller's response handler straight to GoldManager.requestCoinData, so
 * what is done with the reply depends on that handler and GoldManager.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.DatabaseHelper;

/**
 * 从平台取回一段日期（yyyyMMdd，null为不限）的日数据，即各天的金币。
 */
public class DailySyncServer {

	private Context context;
	private DatabaseHelper databaseHelper;

	public DailySyncServer(Context context, DatabaseHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
	}

	public void sync(String startDate, String endDate, ResponseHandler handler) {
		// A new GoldManager is built on each call, and nothing is kept between syncs.
		new GoldManager(context, databaseHelper).requestCoinData(startDate, endDate, handler);
	}
}
