/*
 * Plays the band side of an EFM upgrade over Robolectric's Bluetooth shadows. The constructor
 * hooks the device's GATT connection. accept then takes over the callback of each new
 * BluetoothGatt, forwards connection, discovery and descriptor events to the app through Wire, and
 * offers the DFU service with its control point and packet characteristics. Writes to the packet
 * characteristic go to onPacket, which reads the image size, collects the image and answers
 * through send on the main looper.
 */
package com.ixdevia.iwan2.module.dfu;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the band in its EFM upgrade mode, a device: it offers the DFU service, answers the
 * start and the image size with 10 01 01, sends the 0x11 receipt after every ten packets and
 * "NT+UPEND" once the whole image has come.
 */
class EfmBand {

	/**
	 * Holds every data packet after the size packet, in arrival order, and tests compare it with
	 * the file.
	 */
	final ByteArrayOutputStream image = new ByteArrayOutputStream();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic controlPoint;
	/**
	 * Stays -1 until the first packet arrives, and onPacket treats that packet as the size.
	 */
	private int size = -1;
	/**
	 * Counts data packets only, so the first 0x11 receipt follows the tenth image packet.
	 */
	private int packets;

	EfmBand(BluetoothAdapter adapter, String address) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		// The app's callback is kept so that Wire can pass events on to it while the band sees
		// every write first.
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Wire());
		BluetoothGattService dfu = new BluetoothGattService(DfuService.DFU_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		controlPoint = new BluetoothGattCharacteristic(DfuService.DFU_CONTROL_POINT_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		controlPoint.addDescriptor(new BluetoothGattDescriptor(DfuService.CLIENT_CHARACTERISTIC_CONFIG,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		// Lets the shadow accept the app enabling notifications on the control point.
		shadow.allowCharacteristicNotification(controlPoint);
		dfu.addCharacteristic(controlPoint);
		dfu.addCharacteristic(new BluetoothGattCharacteristic(DfuService.DFU_PACKET_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadow.addDiscoverableService(dfu);
		// Posted, so the connection is reported after connectGatt has returned to its caller.
		handler.post(() -> shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress()));
	}

	private void onPacket(byte[] value) {
		if (size < 0) {
			// The first four bytes are the size in little-endian order, so a 1000-byte image
			// arrives as E8 03 00 00.
			size = (value[0] & 0xff) | (value[1] & 0xff) << 8 | (value[2] & 0xff) << 16 | (value[3] & 0xff) << 24;
			send(new byte[] { 0x10, 0x01, 0x01 });
			return;
		}
		image.write(value, 0, value.length);
		// Once the collected bytes reach the size, the end notice is sent instead of a receipt and
		// the packet count is not advanced.
		if (image.size() >= size) {
			send("NT+UPEND".getBytes());
		} else if (++packets % 10 == 0) {
			send(new byte[] { 0x11 });
		}
	}

	private void send(final byte[] value) {
		// The value is set just before the callback on the main looper, so each notification
		// carries its own bytes even when several are queued.
		handler.post(() -> {
			controlPoint.setValue(value);
			app.onCharacteristicChanged(gatt, controlPoint);
		});
	}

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

		/** Each write is answered on the main thread, one after the other, as the Bluetooth stack does. */
		@Override
		public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
			// The write confirmation is queued before onPacket posts any reply, so the app always
			// sees a write confirmed before the band's answer to it.
			byte[] value = characteristic.getValue().clone();
			handler.post(() -> app.onCharacteristicWrite(g, characteristic, status));
			if (DfuService.DFU_PACKET_UUID.equals(characteristic.getUuid())) {
				onPacket(value);
			}
		}
	}
}
