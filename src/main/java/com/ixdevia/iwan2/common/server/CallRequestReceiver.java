package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

/**
 * The band asks for the caller's name (isRequest true): the next encoded character goes out, and
 * the ring repeats while characters are left. false stops it.
 */
class CallRequestReceiver extends SafeReceiver {

	final IncomingCallHandler owner;

	CallRequestReceiver(IncomingCallHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleReceive(Context context, Intent intent) throws CloneNotSupportedException {
		if (intent.getBooleanExtra("isRequest", false)) {
			if (!owner.pendingAudio.isEmpty()) {
				AtCommands.sendBytes(context, "AT+ZI data", owner.pendingAudio.remove(0));
			}
			owner.repeatEnabled = !owner.pendingAudio.isEmpty();
		} else {
			owner.pendingAudio.clear();
			owner.repeatEnabled = false;
		}
	}
}
