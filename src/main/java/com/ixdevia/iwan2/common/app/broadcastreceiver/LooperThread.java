/*
 * Gives the receiver a Handler on this thread's own looper; until run() starts, the receiver's
 * handler field is still null.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {

	final SyncRequestReceiver owner;

	LooperThread(SyncRequestReceiver syncRequestReceiver) {
		owner = syncRequestReceiver;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.handler = new Handler(owner);

		Looper.loop();
		super.run();
	}
}
