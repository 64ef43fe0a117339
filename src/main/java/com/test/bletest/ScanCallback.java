/*
 * Adds each device an LE scan reports to the owner's deviceList, keyed by MAC, and refreshes its
 * adapter; repeats of a known MAC are dropped.
 */
package com.test.bletest;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描到的设备按MAC去重后加入设备列表
 */
class ScanCallback implements BluetoothAdapter.LeScanCallback {
	/** 父容器 */
	final BleTestFragment owner;

	ScanCallback(BleTestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// The list and adapter are changed on the handler's thread, not on the thread that
		// delivers scan results.
		owner.handler.post(new Runnable() {
			@Override
			public void run() {
				String mac = device.getAddress();
				for (Map<String, String> item : owner.deviceList) {
					if (mac.equals(item.get("mac"))) {
						return;
					}
				}
				Map<String, String> item = new HashMap<String, String>();
				item.put("name", device.getName());
				item.put("mac", mac);
				owner.deviceList.add(item);
				owner.deviceAdapter.notifyDataSetChanged();
			}
		});
	}
}
