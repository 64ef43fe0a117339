/*
 * Runnable that requests a signal-strength read on the stored BluetoothGatt; the value arrives
 * later through the GATT callback.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothGatt;

class RssiReadTask implements Runnable {
	final GattCallback owner;
	final BluetoothGatt gatt;

	RssiReadTask(GattCallback owner, BluetoothGatt gatt) {
		this.owner = owner;
		this.gatt = gatt;
	}

	public void run() {
		this.gatt.readRemoteRssi();
	}
}
