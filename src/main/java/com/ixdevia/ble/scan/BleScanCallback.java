package com.ixdevia.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A token's LE scan callback: keeps the devices its scan finds, each once, in the order found.
 */
public class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	public final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		synchronized (devices) {
			if (!devices.contains(device)) {
				devices.add(device);
			}
		}
	}
}
