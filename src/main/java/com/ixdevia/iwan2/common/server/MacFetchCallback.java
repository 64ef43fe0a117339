/*
 * Passes the server's reply body unchanged to BtDevManager.saveDevice with the flag true, so an
 * empty reply also reaches saveDevice.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;

/**
 * 根据用户id获取链接的手表mac地址，有可能为空。
 */
class MacFetchCallback extends ResponseHandler {
						
	final BtDevManager manager;
	
	MacFetchCallback(BtDevManager manager, Context context) {
		super(context);
		this.manager = manager;
	}

	@Override
	public void handleData(Context context, String data) {
		manager.saveDevice(data, true);
	}
}
