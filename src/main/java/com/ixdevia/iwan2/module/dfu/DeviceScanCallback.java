/*
 * BLE scan callback for the DFU screen: it checks each result against activity.deviceAddress with
 * Util.match4MacOnFitband, reads the model from the scan record, then either closes the activity
 * or reports the device found.
 */
package com.ixdevia.iwan2.module.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixdevia.iwan2.module.dfu1.Util;
import com.ixdevia.iwan2.util.DebugLog;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final DfuActivity activity;

	DeviceScanCallback(DfuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		DebugLog.log("BLE-SCAN:dfu-device.getAddress() = "
				+ device.getAddress(), DebugLog.caller());
		
		if (device != null) {
			if(Util.match4MacOnFitband(device, scanRecord, activity.deviceAddress)){				
				// On a match the activity's stored address is overwritten with the scanned
				// device's address.
				activity.deviceAddress = device.getAddress();
				int model = DfuActivity.getModel(device, scanRecord);
				DebugLog.log("局部变量的model=" + model,
						DebugLog.caller());
				// Model 0 is logged as the band not having entered upgrade mode, so scanning is
				// stopped and the screen finished; any other model goes to onDfuDeviceFound.
				if(model == 0){
					DebugLog.log("手环未启动升级模式",
							DebugLog.caller());				
						BluetoothAdapter adapter = BluetoothAdapter
								.getDefaultAdapter();
						if( activity.scanning || adapter!= null){
							activity.scanning = false;
							
							adapter
									.stopLeScan(activity.leScanCallback);
							activity.finish();
						}
					
				}else{
					activity.onDfuDeviceFound(model);
					DebugLog.log("LeScanCallback",
							DebugLog.caller());
				}
			}
		}
	}
}
