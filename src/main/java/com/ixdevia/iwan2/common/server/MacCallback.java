/*
 * Default handler for a MAC upload: when handleData runs, it marks the uploaded device row synced
 * and writes it back, logging any database error.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.db.entity.BtDev;

import java.sql.SQLException;

class MacCallback extends ResponseHandler {
						
	final BtDevManager manager;
	final BtDev dev;
	
	MacCallback(BtDevManager manager, Context context, BtDev dev) {
		super(context);
		this.manager = manager;
		this.dev = dev;
	}

	@Override
	public void handleData(Context context, String data) {

		dev.setSync(true);
		try {
			manager.btDevDao.update(dev);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
