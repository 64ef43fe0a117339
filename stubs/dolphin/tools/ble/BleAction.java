// Stand-in for the maker's BLE library: the parameters of a request (only held by the unused ConnectRequest).
package dolphin.tools.ble;

import java.io.Serializable;

public class BleAction implements Serializable {
}
