// Stand-in for the maker's BLE library: the one check that this phone can talk to a BLE band.
package dolphin.tools.ble;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BleUtils {

	public static boolean isSupported(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
				&& BluetoothHelper.getInstance(context).getAdapter() != null;
	}
}
