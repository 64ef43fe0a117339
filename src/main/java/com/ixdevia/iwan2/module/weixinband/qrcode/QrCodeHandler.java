/*
 * Runs on the fragment's handler thread. Message 1 shows the generated qrcode with a success text
 * and saves it through MediaStore, and message 2 starts generation. After either one, the image
 * view is set to qrcode again.
 */
package com.ixdevia.iwan2.module.weixinband.qrcode;

import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.ixdevia.fitband.R;

class QrCodeHandler extends Handler {
	final QrCodeFragment	fragment;

	QrCodeHandler(QrCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				fragment.iv_scan.setImageBitmap(fragment.qrcode);
				fragment.tv1.setText(R.string.WeChatBuildQRcodeSuccess);
				MediaStore.Images.Media.insertImage(fragment.activity.getContentResolver(), fragment.qrcode, "", "");
				break;
			case 2:
				fragment.startQrGeneration();
				break;
			default:
				break;
		}
		fragment.iv_scan.setImageBitmap(fragment.qrcode);
	}
}
