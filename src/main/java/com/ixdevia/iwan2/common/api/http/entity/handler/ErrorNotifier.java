package com.ixdevia.iwan2.common.api.http.entity.handler;

import android.content.Context;

import dolphin.tools.util.ToastUtil;

/**
 * Posted to the UI thread to toast the message the server sent with a failed state code.
 */
class ErrorNotifier implements Runnable {
	final Context context;
	final String msg;
	
	ErrorNotifier(Context context, String msg) {
		this.context = context;
		this.msg = msg;
	}
	
	@Override
	public void run() {
		ToastUtil.show(context, msg);
	}
}
