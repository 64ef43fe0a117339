// Stand-in for the maker's BLE library: told when a timed scan starts and ends.
package dolphin.tools.ble;

public interface ScanListener {
	void onScanStart();

	void onScanStop();
}
