/*
 * Runnable posted 2000 ms after the adapter turns on in the new BLE path; it broadcasts
 * action_start_service using the stored context.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.content.Context;
import android.content.Intent;

class DelayedStartTask implements Runnable {
	final BluetoothStateReceiver receiver;
	final Context context;

	DelayedStartTask(BluetoothStateReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	public void run() {
		this.context.sendBroadcast(new Intent("action_start_service"));
	}
}
