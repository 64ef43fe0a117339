// Stand-in for the maker's BLE library: the GATT operation a queued request performs.
package dolphin.tools.ble;

public enum BleOperation {
	characteristicWrite, descriptorWrite
}
