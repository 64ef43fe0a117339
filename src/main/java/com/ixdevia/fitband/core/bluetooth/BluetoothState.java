package com.ixdevia.fitband.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.util.AppHelper;

import dolphin.tools.ble.BleManager;

/**
 * The phone's Bluetooth and the band link, as the band screen uses them.
 */
public class BluetoothState {

	public static boolean isEnabled(Context context) {
		BluetoothAdapter adapter = BleManager.getInstance(context).getAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Asks the adapter to turn on; STATE_CHANGED tells when it is on.
	 */
	public static void enable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.enable();
		}
	}

	public static void disconnect(Context context) {
		AppHelper.closeConnections(context);
	}

	/**
	 * Readies the service for binding a band: it stops looking for the stored band and the old
	 * link closes.
	 */
	public static void prepare(BandService service) {
		service.getController().pause();
		AppHelper.closeConnections(service);
	}
}
