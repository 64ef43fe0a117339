// Stand-in for the maker's BLE library: the link state, the one type every connection-state name reads.
package dolphin.tools.ble;

public enum ConnectState {
	DISCONNECTED, CONNECTING, CONNECTED
}
