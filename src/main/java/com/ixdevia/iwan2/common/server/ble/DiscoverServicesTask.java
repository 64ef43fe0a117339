/*
 * Runnable that logs an attempt and then asks its GattCallback to discover services on the stored
 * BluetoothGatt, the same call ConnectGattTask makes.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothGatt;

import com.ixdevia.iwan2.util.DebugLog;

class DiscoverServicesTask implements Runnable {
	final GattCallback owner;
	final BluetoothGatt gatt;

	DiscoverServicesTask(GattCallback owner, BluetoothGatt gatt) {
		this.owner = owner;
		this.gatt = gatt;
	}

	public void run() {
		DebugLog.log("Attempting to start service discovery", DebugLog.getTag());
		this.owner.discoverServices(this.gatt);
	}
}
