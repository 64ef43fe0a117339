// Stand-in for the maker's receiver base: register/unregister this receiver for the filter a subclass gives.
package dolphin.tools.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public abstract class BroadcastHelper extends BroadcastReceiver {
	protected abstract IntentFilter getIntentFilter();

	public void register(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, getIntentFilter(), Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(this, getIntentFilter());
		}
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}
}
