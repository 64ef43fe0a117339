/*
 * Receives Bluetooth GATT events for a firmware upload driven by DfuService and writes the results
 * into that service's shared fields: connection and error state, the notification flag, packet
 * counters and received data. Most paths end with notifyAll on service.lock, so a thread waiting
 * on that lock can wake and read the new state; the early returns skip that wake-up. Firmware
 * bytes are read from service.inputStream into service.buffer and sent through
 * service.writePacket. This happens either right after a packet write completes, or when a
 * notification with first byte 17 arrives. A failed GATT status is stored as 0x400 OR the status.
 */
package com.ixdevia.iwan2.module.dfu;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.ixdevia.iwan2.common.server.ble.ByteArrayUtil;
import com.ixdevia.iwan2.util.DebugLog;

import java.io.IOException;
import java.util.List;
import org.apache.commons.codec.binary.Hex;

/**
 * Holds no state of its own; every handler reads and writes fields of the DfuService it was built
 * with, and that service's lock is what waiting threads block on.
 */
class DfuGattCallback extends BluetoothGattCallback {

	final DfuService service;

	DfuGattCallback(DfuService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		DebugLog.info("onConnectionStateChange status =" + status + "|newState =" + newState, DebugLog.callerTag());
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// -2 marks "connected, discovery not finished"; onServicesDiscovered moves it to
				// -3 on success.
				service.connectionState = -2;

				DebugLog.info("BluetoothGattCallback 连接后，找服务", DebugLog.callerTag());
				// Discovery is started on service.bluetoothGatt rather than on the gatt argument.
				final boolean result = service.bluetoothGatt.discoverServices();
				DebugLog.info(" BluetoothGattCallback 连接后，找服务结果+" + result, DebugLog.callerTag());
				// If discovery could not even start, the error is recorded and control falls
				// through to notifyAll so the waiter sees it; only a successful start returns
				// early, because the wake-up then comes from onServicesDiscovered.
				if (!result) {
					service.errorState = -261;
					DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=" + status, DebugLog.callerTag());
				} else {
					// We have properly connected, services are discovering, let's wait for the discovery.
					return;
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				DebugLog.info(service.getPackageCodePath() + "BluetoothGattCallback 连接断开", DebugLog.callerTag());
				service.connectionState = 0;
			}
		} else {
			// Example: status 133 (0x85) gives 0x400 | 0x85 = 0x485, so a waiter can tell a GATT
			// status error apart from the other error codes.
			service.errorState = 0x400 | status;
			DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=" + status, DebugLog.callerTag());
		}

		// Reached for every outcome except a successful start of discovery.
		synchronized (service.lock) {
			service.lock.notifyAll();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			DebugLog.log("22222222222 onServicesDiscovered 服务OK");

			// Walks the discovered services and their characteristics only to log their UUIDs; no
			// state depends on this loop.
			List<BluetoothGattService> services = gatt.getServices();
			for (BluetoothGattService gattService : services) {
				List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
				DebugLog.info("服务:" + gattService.getUuid(), DebugLog.callerTag());
				for (BluetoothGattCharacteristic c : characteristics) {
					DebugLog.log(c.getUuid().toString());
				}
			}

			service.connectionState = -3;
		} else {
			// The log is written before errorState is assigned, so it shows the previous value.
			DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=" + status, DebugLog.callerTag());
			service.errorState = 0x400 | status;
		}

		synchronized (service.lock) {
			service.lock.notifyAll();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		DebugLog.info("打开通知情况  0为成功  status==" + status, DebugLog.callerTag());
		DebugLog.info("打开通知情况  descriptor.getValue()[0] =" + descriptor.getValue()[0], DebugLog.callerTag());

		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (DfuService.CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
				// The flag becomes true only when the first byte of the written client
				// configuration value is exactly 0x01; 0x00 or 0x02 both give false.
				service.notificationsEnabled = descriptor.getValue()[0] == (byte) (0x01);
			}

		} else {
			service.errorState = 0x400 | status;
			DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=" + status, DebugLog.callerTag());
		}

		synchronized (service.lock) {
			service.lock.notifyAll();
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Logs the written bytes as signed decimals, so 0xFF appears as -1.
		if (null != characteristic) {
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				StringBuffer sb = new StringBuffer();
				for (byte temp : data) {
					sb.append(temp).append(",");
				}
				DebugLog.info(sb.toString(), DebugLog.callerTag());
			}
		}

		if (status == BluetoothGatt.GATT_SUCCESS) {

			if (DfuService.DFU_PACKET_UUID.equals(characteristic.getUuid())) {

				// The first successful write on the packet characteristic only sets
				// initialPacketWritten and is not counted in bytesSent; each later write adds its
				// length and advances the receipt counter.
				if (service.initialPacketWritten) {

					service.bytesSent += characteristic.getValue().length;
					++service.packetsSentSinceNotification; // increment the counters

					// With packetsBeforeNotification 10, the tenth write since the last receipt
					// stops streaming until a notification with command 17 resets the counter and
					// resumes. A value of 0 turns this check off.
					final boolean packetReceiptConfirmation = service.packetsBeforeNotification > 0
							&& service.packetsSentSinceNotification == service.packetsBeforeNotification;
					final boolean success = service.bytesSent == service.totalBytes;

					// Both cases return without calling notifyAll. When the counter is reached,
					// streaming resumes from onCharacteristicChanged; when bytesSent equals
					// totalBytes, nothing more is sent from here.
					if (packetReceiptConfirmation || success) {
						return;
					} else {
						DebugLog.log("onCharacteristicWrite=====()  ");
						// send the next packet
						try {

							// 强制关闭数据发送通道
							if (service.aborted) {

								// On abort, the waiter is woken and no further data is read from
								// the stream.
								synchronized (service.lock) {
									service.lock.notifyAll();
									return;
								}
							}

							final byte[] buffer = service.buffer;
							// read fills up to buffer.length bytes, and the count it returns is
							// passed on as the packet size.
							final int size = service.inputStream.read(buffer);

							service.writePacket( gatt, characteristic, buffer, size);
							// onPacketWritten runs after each packet handed to writePacket,
							// whether the streaming came from this write path or from a receipt
							// notification.
							service.onPacketWritten();

						} catch (final IOException e) {
							// A read failure records ERROR_FILE_IO_EXCEPTION and then falls
							// through to notifyAll, so the waiter sees the error.
							service.errorState = DfuService.ERROR_FILE_IO_EXCEPTION;
							DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=" + status, DebugLog.callerTag());
						}
					}
				} else {
					service.initialPacketWritten = true;
				}
			} else if (DfuService.DFU_CONTROL_POINT_UUID.equals(characteristic.getUuid())) {
				// A waiter on the lock reads this flag to learn that its control point command was
				// accepted.
				service.controlPointWritten = true;
			}
		} else {
			service.errorState = 0x400 | status;
			DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=" + status, DebugLog.callerTag());
		}

		synchronized (service.lock) {
			service.lock.notifyAll();
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// The raw value and its text form are kept on the service. The text is checked for markers
		// in a fixed order, NT+UPEND, then NT+HEART, then BT+DEF; only when none is present is the
		// first byte treated as a command.
		service.receivedData = characteristic.getValue();
		service.receivedText = ByteArrayUtil.bytesFromOffset(service.receivedData, 0);
		DebugLog.info(" 底层数据" + new String(Hex.encodeHex(service.receivedData)), DebugLog.callerTag());

		// The end marker only wakes the waiter; the heartbeat and BT+DEF branches only log and
		// wake nobody.
		if (service.receivedText.indexOf("NT+UPEND") != -1) {

			DebugLog.info(" 底层Notify的EFM32结束", DebugLog.callerTag());
			synchronized (service.lock) {
				service.lock.notifyAll();
			}

		} else if (service.receivedText.indexOf("NT+HEART") != -1) {

			DebugLog.info(" 底层Notify的EFM32升级心跳包", DebugLog.callerTag());

		} else if (service.receivedText.indexOf("BT+DEF") != -1) {

			if (service.receivedText.indexOf("OK") != -1) {
				DebugLog.info(" 底层Notify通知EFM32开始升级启动", DebugLog.callerTag());
			} else {
				DebugLog.info(" 底层Notify通知EFM32开始升级失败", DebugLog.callerTag());
			}

		} else {

			// The first byte is read as unsigned 8 bits, so 0x11 gives command 17.
			int command = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			switch (command) {
				case 17: {
					// The next packet must go to the packet characteristic of the DFU service, not
					// to the characteristic that sent this notification.
					final BluetoothGattService s = gatt.getService(DfuService.DFU_SERVICE_UUID);
					final BluetoothGattCharacteristic c = s.getCharacteristic(DfuService.DFU_PACKET_UUID);
					DebugLog.info("999999999999 底层Notify的不明白的数据 = " + new String(Hex.encodeHex(characteristic.getValue())), DebugLog.callerTag());

					// send next bytes if required
					try {
						// Resetting the counter here starts a new window of
						// packetsBeforeNotification writes before onCharacteristicWrite pauses
						// again.
						service.packetsSentSinceNotification = 0; // the counter has to be reset on the new received Notification

						// 强制关闭数据发送通道
						if (!service.aborted) {
							final byte[] buffer = service.buffer;
							final int size = service.inputStream.read(buffer);

							service.writePacket( gatt, c, buffer, size);
							service.onPacketWritten();
						}

					} catch (final IOException e) {
						service.errorState = DfuService.ERROR_FILE_IO_EXCEPTION;
						DebugLog.error("AAAB mErrorState =" + service.errorState + "; status=", DebugLog.callerTag());
					}
				}
				break;
				default: {
					// Any other command is logged byte by byte and wakes the waiter, which can
					// then read receivedData.
					DebugLog.info(" 底层Notify的数据 = " + service.receivedData, DebugLog.callerTag());
					for (int i = 0; null != service.receivedData && i < service.receivedData.length; i++) {
						DebugLog.info(service.receivedData[i] + ",", DebugLog.callerTag());
					}
					DebugLog.info("----------------------------------------A--------------", DebugLog.callerTag());
					synchronized (service.lock) {
						service.lock.notifyAll();
					}
				}
			}

		}

	}

}
