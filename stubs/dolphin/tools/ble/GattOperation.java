// Stand-in for the maker's BLE library: another name for BleOperation.
package dolphin.tools.ble;

public interface GattOperation {
	BleOperation characteristicWrite = BleOperation.characteristicWrite;
}
