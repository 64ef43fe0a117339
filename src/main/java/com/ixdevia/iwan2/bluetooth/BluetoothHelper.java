package com.ixdevia.iwan2.bluetooth;

import android.content.Context;

import com.ixdevia.fitband.core.bluetooth.BluetoothState;
import com.ixdevia.iwan2.common.server.ble.ReconnectSwitch;
import com.ixdevia.iwan2.util.AppHelper;

/**
 * Bluetooth switches of the test screen.
 */
public class BluetoothHelper {

	public static void enable(Context context) {
		BluetoothState.enable();
	}

	/**
	 * Disconnects for good: the link closes and is not made again by itself.
	 */
	public static void disconnect(Context context) {
		ReconnectSwitch.setEnabled(context, false);
		AppHelper.closeConnections(context);
	}
}
