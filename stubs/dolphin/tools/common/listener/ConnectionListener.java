// Stand-in for the maker's receiver base, the same helper as BroadcastHelper under another name.
package dolphin.tools.common.listener;

import dolphin.tools.common.receiver.BroadcastHelper;

public abstract class ConnectionListener extends BroadcastHelper {
}
