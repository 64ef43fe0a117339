// Stand-in for the maker's device library: another name for dolphin.tools.ble.ConnectState.
package dolphin.tools.device;

public interface ConnectState {
	dolphin.tools.ble.ConnectState CONNECTED = dolphin.tools.ble.ConnectState.CONNECTED;
}
