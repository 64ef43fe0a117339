/*
 * Runnable that resets BLE state through BleUtils.reset, using the context of its GattCallback.
 */
package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.common.api.ble.BleUtils;

class CleanupTask implements Runnable {
	final GattCallback owner;

	CleanupTask(GattCallback owner) {
		this.owner = owner;
	}

	public void run() {
		BleUtils.reset(this.owner.context);
	}
}
