package com.ixdevia.iwan2.module.weixinband.qrcode;

/**
 * Draws the loaded URL off the UI thread; generateQrBitmap posts message 1 when done.
 */
class QrGenerateRunnable implements Runnable {
	final QrCodeFragment	fragment;

	QrGenerateRunnable(QrCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.generateQrBitmap(fragment.uuid);
	}
}
