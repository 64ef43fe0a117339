/*
 * Runnable that ResponseHandler posts to the UI thread after a failed request; it shows a toast
 * with the HTTP status code, using the owner's context.
 */
package com.ixdevia.iwan2.common.api.http.entity.handler;

import dolphin.tools.util.ToastUtil;

class NetworkFailureNotifier implements Runnable {
	final ResponseHandler owner;
	final int statusCode;
	
	NetworkFailureNotifier(ResponseHandler owner, int statusCode) {
		this.owner = owner;
		this.statusCode = statusCode;
	}
	
	@Override
	public void run() {
		ToastUtil.show(owner.context, "网络请求失败，code=" + statusCode);
	}
}
