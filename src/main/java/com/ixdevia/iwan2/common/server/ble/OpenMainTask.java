/*
 * Runnable that marks the connection manager as connected, with both arguments true, and then
 * sends event 17 to WebHomeActivity.
 */
package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.module.main.WebHomeActivity;

class OpenMainTask implements Runnable {
	final GattCallback owner;

	OpenMainTask(GattCallback owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.connectionManager.setConnected(true, true);
		WebHomeActivity.sendEvent(this.owner.context, 17,
				0, null);
	}
}
