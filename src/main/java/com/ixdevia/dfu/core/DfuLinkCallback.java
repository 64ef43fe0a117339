/*
 * Each GATT callback starts the next step: a connect starts service discovery, and discovery
 * starts the descriptor write that turns on response notifications. That write's completion sends
 * the BT+UPGA request, and every finished request write wakes the controller. Responses are passed
 * on only from the first one isDfuResponse accepts. A disconnect at any stage, or a missing DFU
 * service, ends the BaseDfuService waiting in onHandleIntent.
 */
package com.ixdevia.dfu.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.ixdevia.iwan2.module.dfu.DfuService;

/**
 * The GATT events of one BaseDfuService. Once the services are found it switches on the response
 * notifications, then writes the upgrade request BT+UPGA. From the band's DFU response on, every
 * response goes to the service's DfuController, as does every finished request write.
 */
class DfuLinkCallback extends BluetoothGattCallback {

	final BaseDfuService service;
	/**
	 * Becomes true at the first response that isDfuResponse accepts and is never reset, so later
	 * responses skip that check.
	 */
	private boolean responding;

	DfuLinkCallback(BaseDfuService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			service.finish();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		final BluetoothGattService dfu = gatt.getService(service.serverUuid);
		if (status != BluetoothGatt.GATT_SUCCESS || dfu == null) {
			// FileDfuController.fail also calls finish, so this both reports the failure and stops
			// the service waiting.
			service.controller.fail("DFU failure: no DFU service", true);
			return;
		}
		final BluetoothGattCharacteristic response = dfu.getCharacteristic(service.responseUuid);
		gatt.setCharacteristicNotification(response, true);
		final BluetoothGattDescriptor config = response.getDescriptor(DfuService.CLIENT_CHARACTERISTIC_CONFIG);
		config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		// The request is written only in onDescriptorWrite, so notifications are on before the
		// band can answer it.
		gatt.writeDescriptor(config);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		final BluetoothGattCharacteristic request = gatt.getService(service.serverUuid).getCharacteristic(service.requestUuid);
		request.setValue("BT+UPGA\r\n".getBytes());
		gatt.writeCharacteristic(request);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Writes to other characteristics are ignored, and the write status is not passed on to
		// the controller.
		if (service.requestUuid.equals(characteristic.getUuid())) {
			service.controller.onReady(gatt, characteristic);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		final byte[] value = characteristic.getValue();
		if (service.responseUuid.equals(characteristic.getUuid()) && value != null && value.length > 0) {
			// The length check above keeps an empty value away from isDfuResponse. For example,
			// with XModemDfuService a value starting 0x30 sets responding, and from then on every
			// non-empty response goes to handleResponse whatever its first byte.
			responding = responding || service.isDfuResponse(value);
			if (responding) {
				service.controller.handleResponse(gatt, characteristic, value);
			}
		}
	}
}
