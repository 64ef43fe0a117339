package com.ixdevia.iwan2;

import android.content.Context;

import com.ixdevia.fitband.core.bluetooth.BluetoothState;

public class AppUtil {

	/**
	 * Whether the phone's Bluetooth is on.
	 */
	public static boolean isBluetoothEnabled(Context context) {
		return BluetoothState.isEnabled(context);
	}
}
