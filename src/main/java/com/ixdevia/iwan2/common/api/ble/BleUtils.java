package com.ixdevia.iwan2.common.api.ble;

import android.content.Context;

import com.ixdevia.iwan2.common.server.ble.AtCommandSender;

/**
 * BLE helpers of the api layer.
 */
public class BleUtils {

	/**
	 * Drops the writes still waiting for the band; their callbacks hear onError.
	 */
	public static void reset(Context context) {
		AtCommandSender.reset();
	}
}
