/*
 * Unpairs each bonded device whose name equals the band_name string resource, ignoring case, by
 * calling the hidden removeBond method through reflection; other bonded devices stay paired.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixdevia.fitband.R;
import dolphin.tools.ble.BluetoothHelper;
import dolphin.tools.util.TraceLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class BondRemover {
	Context context;

	public BondRemover(Context c) {
		this.context = c;
	}

	public void removeBondedDevices() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		BluetoothAdapter bta = BluetoothHelper.getInstance(this.context).getAdapter();
		// 获取已经配对设备
		Set<BluetoothDevice> pairedDevices = bta.getBondedDevices();
		TraceLog.info(" pairedDevices.size()  :"
				+ (pairedDevices != null ? pairedDevices.size() : 0));
		// 删除已经配对的设备
		if ((pairedDevices != null) && (pairedDevices.size() > 0)) {
			for (BluetoothDevice bt : pairedDevices) {
				// A device with no name returns null, and equalsIgnoreCase(null) is false, so that
				// device is skipped; a reflection failure ends the loop and is passed to the
				// caller.
				if (this.context.getString(R.string.band_name)
						.equalsIgnoreCase(bt.getName())) {
					TraceLog.info(" remove :"
							+ invokeRemoveBond(bt.getClass(), bt));
				}
			}
		}
	}

	// removeBond is a hidden API, so it is called through reflection
	private boolean invokeRemoveBond(Class cls, BluetoothDevice dev)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		Method m = cls.getMethod("removeBond");
		// The boolean that removeBond returns is unboxed here and only logged.
		return (Boolean) m.invoke(dev);
	}
}
