package com.ixdevia.iwan2.module.weixinband.qrcode;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;

import dolphin.tools.util.HexUtil;

/**
 * Takes the band's WeChat URL from the server and has the fragment draw it (message 2).
 */
class UrlLoadCallback extends ResponseHandler {
	final QrCodeTask	task;

	UrlLoadCallback(QrCodeTask task, Context context) {
		super(context);
		this.task = task;
	}

	@Override
	public void handleData(Context context, String data) {
		if (!HexUtil.isEmpty(data)) {
			task.fragment.uuid = data;
			task.fragment.handler.sendEmptyMessage(2);
		}
	}
}
