// Stand-in for the maker's BLE library: LE scanning on the adapter.
package dolphin.tools.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.UUID;

public class BleHelper extends BleConnector {

	private BluetoothAdapter.LeScanCallback scanCallback;

	protected BleHelper(Context context) {
		super(context);
	}

	public static BleHelper getInstance(Context context) {
		return BleManager.getInstance(context);
	}

	public boolean isAvailable() {
		BluetoothAdapter adapter = getAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Starts an LE scan reporting to the callback (dropping a running one), or stops it. Returns
	 * whether the scan is running as asked.
	 */
	public synchronized boolean scan(boolean start, UUID[] uuids, BluetoothAdapter.LeScanCallback callback) {
		BluetoothAdapter adapter = getAdapter();
		if (adapter == null) {
			return false;
		}
		if (scanCallback != null) {
			adapter.stopLeScan(scanCallback);
			scanCallback = null;
		}
		if (start && callback != null && adapter.isEnabled()) {
			if (uuids == null ? adapter.startLeScan(callback) : adapter.startLeScan(uuids, callback)) {
				scanCallback = callback;
			}
			return scanCallback != null;
		}
		return !start;
	}

	public boolean isScanning() {
		return scanCallback != null;
	}

	/**
	 * false stops the running scan; a scan is only started by scan().
	 */
	public void setScanning(boolean scanning) {
		if (!scanning) {
			scan(false, null, null);
		}
	}

	@Override
	public void reset() {
		setScanning(false);
		super.reset();
	}
}
