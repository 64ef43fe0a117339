// Stand-in for the maker's BLE library: the adapter, and a reset that drops the link.
package dolphin.tools.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothHelper extends BleConnectionManager {

	protected final Context context;

	protected BluetoothHelper(Context context) {
		this.context = context;
	}

	public static BluetoothHelper getInstance(Context context) {
		return BleManager.getInstance(context);
	}

	public BluetoothAdapter getAdapter() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Forgets the link: stops a scan and closes the gatt.
	 */
	public void reset() {
		setState(ConnectState.DISCONNECTED);
	}
}
