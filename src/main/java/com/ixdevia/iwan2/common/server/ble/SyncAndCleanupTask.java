/*
 * Runnable that first sends a version query to the band and then resets BLE state, both using the
 * callback's context.
 */
package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleUtils;

class SyncAndCleanupTask implements Runnable {
	final GattCallback owner;

	SyncAndCleanupTask(GattCallback owner) {
		this.owner = owner;
	}

	public void run() {
		AtCommands.queryVersion(this.owner.context);
		BleUtils.reset(this.owner.context);
	}
}
