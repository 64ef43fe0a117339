// Stand-in for the maker's connection library: holds the one link state; every facade below is the same object.
package dolphin.tools.connection;

import android.content.Context;

import dolphin.tools.ble.BleManager;
import dolphin.tools.ble.ConnectState;

public class ConnectionManager {

	public volatile ConnectState state = ConnectState.DISCONNECTED;

	protected ConnectionManager() {
	}

	public static ConnectionManager getInstance(Context context) {
		return BleManager.getInstance(context);
	}

	/**
	 * connected: the link is up; ready: its services are usable. Only both make CONNECTED.
	 */
	public void setConnected(boolean connected, boolean ready) {
		setState(connected ? (ready ? ConnectState.CONNECTED : ConnectState.CONNECTING) : ConnectState.DISCONNECTED);
	}

	protected void setState(ConnectState state) {
		this.state = state;
	}
}
