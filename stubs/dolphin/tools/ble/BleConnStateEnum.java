// Stand-in for the maker's BLE library: another name for ConnectState.
package dolphin.tools.ble;

public interface BleConnStateEnum {
	ConnectState CONNECTED = ConnectState.CONNECTED;
}
