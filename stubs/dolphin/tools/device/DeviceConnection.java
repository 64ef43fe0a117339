// Stand-in for the maker's device library: the link state under another name.
package dolphin.tools.device;

import android.content.Context;

import dolphin.tools.ble.BleManager;
import dolphin.tools.connection.ConnectionManager;

public class DeviceConnection extends ConnectionManager {

	protected DeviceConnection() {
	}

	public static DeviceConnection get(Context context) {
		return BleManager.getInstance(context);
	}
}
