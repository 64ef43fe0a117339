package com.ixdevia.iwan2.common.server.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixdevia.iwan2.common.api.ble.AncsCommands;
import com.ixdevia.iwan2.common.api.ble.AtCommands;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the band, a device: a BLE peripheral on Robolectric's Bluetooth shadows. It
 * advertises its name and mode to the app's LE scans, accepts the GATT connection with the
 * band's two services, records every write and answers AT+BOND, AT+VER, AT+BATT, AT+CALDC and
 * AT+ZI on the AT data characteristic as "AT+CMD:value", AT+HEARTRATE with a measurement "NT+HR:value".
 */
public class BandStandIn {

	public static final String MAC = "C0:11:22:33:44:55";

	/**
	 * Every write, as text (line ends dropped).
	 */
	public final List<String> written = new ArrayList<String>();

	/**
	 * Every write, as bytes.
	 */
	public final List<byte[]> writtenBytes = new ArrayList<byte[]>();

	/**
	 * The characteristic of every write.
	 */
	public final List<UUID> writtenTo = new ArrayList<UUID>();

	/**
	 * The mode the band advertises: 0 biz, 1 and 2 waiting for a firmware upgrade.
	 */
	public int mode = 0;

	/**
	 * false: writes arrive but are never confirmed.
	 */
	public boolean confirms = true;

	public final BluetoothAdapter adapter;
	public final BluetoothDevice device;
	private final Handler handler = new Handler(Looper.getMainLooper());
	BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic atData;

	public BandStandIn(String name) {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(MAC);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/**
	 * Shows the band to every running LE scan.
	 */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(device, -60, scanRecord());
		}
	}

	/**
	 * Flags, the name, and the mode byte in the TX-power field.
	 */
	byte[] scanRecord() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 2, 1, 6 }, 0, 3);
		byte[] name = device.getName().getBytes();
		out.write(name.length + 1);
		out.write(9);
		out.write(name, 0, name.length);
		out.write(new byte[] { 2, 0x0a, (byte) mode }, 0, 3);
		return out.toByteArray();
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Wire());
		BluetoothGattService at = new BluetoothGattService(AtCommands.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		at.addCharacteristic(writable(AtCommands.WRITE_UUID));
		atData = notifying(shadow, AtCommands.DATA_UUID);
		at.addCharacteristic(atData);
		BluetoothGattService ancs = new BluetoothGattService(AncsCommands.ANCS_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		ancs.addCharacteristic(writable(AncsCommands.ANCS_WRITE_UUID));
		ancs.addCharacteristic(notifying(shadow, AncsCommands.ANCS_READ_UUID));
		shadow.addDiscoverableService(at);
		shadow.addDiscoverableService(ancs);
		handler.post(() -> shadowOf(gatt).notifyConnection(MAC));
	}

	private static BluetoothGattCharacteristic writable(UUID uuid) {
		return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
	}

	private static BluetoothGattCharacteristic notifying(ShadowBluetoothGatt shadow, UUID uuid) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		c.addDescriptor(new BluetoothGattDescriptor(GattCallback.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		shadow.allowCharacteristicNotification(c);
		return c;
	}

	/**
	 * The band drops the link.
	 */
	public void drop() {
		shadowOf(gatt).notifyDisconnection(MAC);
	}

	/**
	 * The texts written that start with the prefix.
	 */
	public List<String> written(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String text : written) {
			if (text.startsWith(prefix)) {
				found.add(text);
			}
		}
		return found;
	}

	void answer(String command) {
		String reply = null;
		if (command.equals("AT+BOND")) {
			reply = "AT+BOND:OK";
		} else if (command.equals("AT+VER")) {
			reply = "AT+VER:120.20.001,102.02.003";
		} else if (command.equals("AT+BATT")) {
			reply = "AT+BATT:80";
		} else if (command.equals("AT+CALDC")) {
			reply = "AT+CALDC:OK";
		} else if (command.equals("AT+ZI")) {
			reply = "AT+ZI:OK";
		} else if (command.equals("AT+HEARTRATE")) {
			reply = "NT+HR:72";
		}
		if (reply != null) {
			final byte[] value = (reply + "\r\n").getBytes();
			handler.post(() -> {
				atData.setValue(value);
				app.onCharacteristicChanged(gatt, atData);
			});
		}
	}

	/**
	 * Between the app's gatt and its callback: records each write and answers it.
	 */
	class Wire extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			app.onReadRemoteRssi(g, rssi, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			byte[] value = characteristic.getValue().clone();
			String text = new String(value).trim();
			writtenBytes.add(value);
			writtenTo.add(characteristic.getUuid());
			written.add(text);
			if (confirms) {
				// the band takes the write before the app hears it confirmed, which may write again
				answer(text);
				app.onCharacteristicWrite(g, characteristic, status);
			}
		}
	}
}
