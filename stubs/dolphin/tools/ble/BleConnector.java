// Stand-in for the maker's BLE library: opens and closes the gatt link, reporting to the app's callback.
package dolphin.tools.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public class BleConnector extends BluetoothHelper {

	public volatile BluetoothGatt gatt;

	BluetoothGattCallback callback;

	protected BleConnector(Context context) {
		super(context);
	}

	public static BleConnector getInstance(Context context) {
		return BleManager.getInstance(context);
	}

	public static boolean connect(Context context, String mac) {
		return getInstance(context).connect(mac);
	}

	/**
	 * The callback that gets the events of every link opened from here.
	 */
	public void setGattCallback(BluetoothGattCallback callback) {
		this.callback = callback;
	}

	/**
	 * Drops the old link and opens one to the address.
	 */
	public synchronized boolean connect(String address) {
		BluetoothAdapter adapter = getAdapter();
		if (adapter == null || !adapter.isEnabled() || callback == null
				|| !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		release();
		setState(ConnectState.CONNECTING);
		gatt = adapter.getRemoteDevice(address).connectGatt(context, false, callback);
		if (gatt == null) {
			setState(ConnectState.DISCONNECTED);
		}
		return gatt != null;
	}

	public void disconnect() {
		BluetoothGatt g = gatt;
		if (g != null) {
			g.disconnect();
		}
	}

	/**
	 * Closes the link; no more events come from it.
	 */
	public synchronized void release() {
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
		setState(ConnectState.DISCONNECTED);
	}

	@Override
	public void reset() {
		release();
		super.reset();
	}
}
