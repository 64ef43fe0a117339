package com.ixdevia.iwan2.module.band;

import android.os.Message;

/**
 * Starts the band search of the fragment: the scan message, with its number of tries.
 */
class ConnectTask {
	/**
	 * A scan that will not start is tried this many times, a second apart.
	 */
	static final int TRIES = 3;

	final BandConnectFragment fragment;

	ConnectTask(BandConnectFragment fragment) {
		this.fragment = fragment;
	}

	void connect() {
		Message msg = new Message();
		msg.what = fragment.retryMsg;
		msg.arg1 = TRIES;
		fragment.handler.sendMessage(msg);
	}
}
