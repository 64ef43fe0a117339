/*
 * Runnable that asks its GattCallback to discover services on the stored BluetoothGatt, so that
 * this step can be posted to run later.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothGatt;

class ConnectGattTask implements Runnable {
	final GattCallback owner;
	final BluetoothGatt gatt;

	ConnectGattTask(GattCallback owner, BluetoothGatt gatt) {
		this.owner = owner;
		this.gatt = gatt;
	}

	public void run() {
		this.owner.discoverServices(this.gatt);
	}
}
