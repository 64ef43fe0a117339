// Stand-in for the maker's BLE library: another name for ConnectState.
package dolphin.tools.ble;

public interface ConnectionState {
	ConnectState CONNECTED = ConnectState.CONNECTED;
}
