// Stand-in for the maker's BLE library: the link state under another name.
package dolphin.tools.ble;

import android.content.Context;

import dolphin.tools.device.DeviceConnection;

public class BleConnection extends DeviceConnection {

	protected BleConnection() {
	}

	public static BleConnection getInstance(Context context) {
		return BleManager.getInstance(context);
	}
}
