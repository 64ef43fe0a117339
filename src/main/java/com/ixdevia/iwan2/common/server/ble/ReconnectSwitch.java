package com.ixdevia.iwan2.common.server.ble;

import android.content.Context;

/**
 * BleController.setAutoConnect under the name the test screen uses.
 */
public class ReconnectSwitch {

	public static void setEnabled(Context context, boolean enabled) {
		BleController.setAutoConnect(context, enabled);
	}
}
