// Stand-in for the maker's connection library: another name for dolphin.tools.ble.ConnectState.
package dolphin.tools.connection;

import dolphin.tools.ble.ConnectState;

public interface Status {
	ConnectState CONNECTED = ConnectState.CONNECTED;
}
