/*
 * Runnable that sends a version query to the band, using the callback's context.
 */
package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.common.api.ble.AtCommands;

class SyncTask implements Runnable {
	final GattCallback owner;

	SyncTask(GattCallback owner) {
		this.owner = owner;
	}

	public void run() {
		AtCommands.queryVersion(this.owner.context);
	}
}
