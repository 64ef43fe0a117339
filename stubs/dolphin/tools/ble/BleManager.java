// Stand-in for the maker's BLE library: the one object behind every BLE facade (state, gatt, scan).
package dolphin.tools.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BleManager extends BleHelper {

	/**
	 * A timed scan lasts this long.
	 */
	public static final long SCAN_PERIOD = 10000;

	private static BleManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	protected BleManager(Context context) {
		super(context);
	}

	public static synchronized BleManager getInstance(Context context) {
		if (instance == null) {
			instance = new BleManager(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	public boolean isEnabled() {
		return isAvailable();
	}

	/**
	 * Starts (or stops) a scan that ends by itself after SCAN_PERIOD; the listener hears both ends.
	 */
	public void startScan(boolean start, UUID[] uuids, final ScanListener listener,
			final BluetoothAdapter.LeScanCallback callback) {
		handler.removeCallbacksAndMessages(null);
		if (start && scan(true, uuids, callback)) {
			listener.onScanStart();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scan(false, null, null);
					listener.onScanStop();
				}
			}, SCAN_PERIOD);
		} else {
			scan(false, null, null);
			listener.onScanStop();
		}
	}

	public void setScanEnabled(boolean enabled) {
		setScanning(enabled);
	}

	/**
	 * Stops the running scan.
	 */
	public void stop() {
		setScanning(false);
	}
}
