/*
 * Runnable that marks BLE as active through BleController.setActive, using the callback's context.
 */
package com.ixdevia.iwan2.common.server.ble;

class StateUpdateTask implements Runnable {
	final GattCallback owner;

	StateUpdateTask(GattCallback owner) {
		this.owner = owner;
	}

	public void run() {
		BleController.setActive(this.owner.context, true);
	}
}
