// Stand-in for the maker's BLE library: BleUtils.isSupported under another name.
package dolphin.tools.ble;

import android.content.Context;

public class BluetoothCheck {

	public static boolean isBleSupported(Context context) {
		return BleUtils.isSupported(context);
	}
}
