/*
 * Background task that passes one MAC address to WeixinUrlLoader and loads its URL with an
 * UrlLoadCallback tied to this task and the fragment's activity.
 */
package com.ixdevia.iwan2.module.weixinband.qrcode;

import com.ixdevia.iwan2.common.server.WeixinUrlLoader;

import dolphin.tools.common.task.SafeAsyncTask;

class QrCodeTask extends SafeAsyncTask<Void, Void, Void> {
	final QrCodeFragment	fragment;
	final String	mac;

	QrCodeTask(QrCodeFragment fragment, String mac) {
		this.fragment = fragment;
		this.mac = mac;
	}

	@Override
	protected Void runInBackground(Void ... params) {
		WeixinUrlLoader loader = new WeixinUrlLoader(fragment.activity);
		loader.setMac(mac);
		loader.loadUrl(new UrlLoadCallback(this, fragment.activity));
		return super.runInBackground(params);
	}
}
