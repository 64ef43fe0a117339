// Stand-in for the maker's BLE library: the link state, also readable as connectionState.
package dolphin.tools.ble;

import android.content.Context;

public class BleConnectionManager extends BleConnection {

	public volatile ConnectState connectionState = ConnectState.DISCONNECTED;

	protected BleConnectionManager() {
	}

	public static BleConnectionManager getInstance(Context context) {
		return BleManager.getInstance(context);
	}

	@Override
	protected void setState(ConnectState state) {
		super.setState(state);
		connectionState = state;
	}
}
