/*
 * Runs the whole upgrade as one straight sequence in onHandleIntent, on the IntentService worker
 * thread, one intent at a time. GATT callbacks run on another thread and hand results over through
 * the volatile fields. waitWhile blocks on lock, so whatever sets those fields must notify lock
 * for the worker to check again. After each wait the step checks errorState and connectionState,
 * and any failure goes through fail, which disconnects, closes and broadcasts the error.
 * PREFS_DFU_IN_PROGRESS is set at the start and cleared in close.
 */
package com.ixdevia.iwan2.module.dfu;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DebugLog;

import no.nordicsemi.android.dfu.DfuBaseService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Upgrades the EFM32 chip of the band: it connects to the band in its EFM upgrade mode, enables
 * the control point notifications, writes the start command and the image size, and streams the
 * firmware file over the packet characteristic, pausing every packetsBeforeNotification packets
 * until the band's 0x11 receipt, until the band notifies "NT+UPEND". DfuGattCallback handles the
 * GATT events; this thread waits on lock between the steps. Progress and errors go out as local
 * broadcasts that the DFU screens show, and in notification 283.
 */
@SuppressLint("NewApi")
public class DfuService extends IntentService {

	/**
	 * Extras set by the starter, such as DfuActivity; onHandleIntent reads the address and the
	 * file path.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "com.ixdevia.iwan2.dfu.EXTRA_DEVICE_ADDRESS";
	public static final String EXTRA_DEVICE_NAME = "com.ixdevia.iwan2.dfu.EXTRA_DEVICE_NAME";
	public static final String EXTRA_FILE_PATH = "com.ixdevia.iwan2.dfu.EXTRA_FILE_PATH";
	/**
	 * Int extra of both broadcasts: either a progress value or an error code.
	 */
	public static final String EXTRA_DATA = "com.ixdevia.iwan2.dfu.EXTRA_DATA";
	/**
	 * Both are sent only through LocalBroadcastManager, so receivers must register there.
	 */
	public static final String BROADCAST_PROGRESS = "com.ixdevia.iwan2.dfu.BROADCAST_PROGRESS";
	public static final String BROADCAST_ERROR = "com.ixdevia.iwan2.dfu.BROADCAST_ERROR";
	public static final String PREFS_DFU_IN_PROGRESS = "com.ixdevia.iwan2.dfu.PREFS_DFU_IN_PROGRESS";

	/**
	 * Negative so they never collide with the 0 to 100 percentages that onPacketWritten sends.
	 */
	public static final int PROGRESS_CONNECTING = -1;
	public static final int PROGRESS_STARTING = -2;
	public static final int PROGRESS_DISCONNECTING = -5;
	public static final int PROGRESS_COMPLETED = -6;

	/**
	 * Values of EXTRA_DATA in BROADCAST_ERROR; errorState may also carry a code from the callback,
	 * which fail passes on as it is.
	 */
	public static final int ERROR_DEVICE_DISCONNECTED = 0x100;
	public static final int ERROR_FILE_NOT_FOUND = 0x101;
	public static final int ERROR_FILE_IO_EXCEPTION = 0x104;
	public static final int ERROR_SERVICE_NOT_FOUND = 0x106;
	public static final int ERROR_INVALID_RESPONSE = 0x108;

	/**
	 * A single id, so each update replaces the previous notification.
	 */
	public static final int NOTIFICATION_ID = 283;

	public static final UUID DFU_SERVICE_UUID = new UUID(0x000015301212EFDEL, 0x1523785FEABCD123L);
	public static final UUID DFU_CONTROL_POINT_UUID = new UUID(0x000015311212EFDEL, 0x1523785FEABCD123L);
	public static final UUID DFU_PACKET_UUID = new UUID(0x000015321212EFDEL, 0x1523785FEABCD123L);
	/**
	 * The standard Client Characteristic Configuration descriptor, written to turn on
	 * notifications.
	 */
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = new UUID(0x0000290200001000L, 0x800000805f9b34fbL);

	/** Start command on the control point, and the band's answer to it (response, start, OK). */
	private static final byte[] OP_CODE_START_DFU = new byte[] { 0x01 };
	/**
	 * Compared whole with Arrays.equals, so an answer with more or fewer bytes also fails.
	 */
	private static final byte[] START_DFU_OK = new byte[] { 0x10, 0x01, 0x01 };

	/**
	 * connectionState values used here: -1 connecting, -2 discovering, -3 ready and 0
	 * disconnected; waitWhile stops at 0.
	 */
	private static final int STATE_CONNECTING = -1;
	private static final int STATE_CONNECTED_AND_READY = -3;

	/**
	 * Monitor for waitWhile; the callback side has to notify it after each change.
	 */
	final Object lock = new Object();
	BluetoothGatt bluetoothGatt;
	/**
	 * Written from the GATT callback thread and read by the worker, hence volatile.
	 */
	volatile int connectionState;
	volatile int errorState;
	volatile int bytesSent;
	/**
	 * Taken from available() on the file just opened, which is its size; it is sent to the band as
	 * four bytes.
	 */
	int totalBytes;
	volatile int packetsSentSinceNotification;
	/**
	 * The band is expected to send its receipt after this many packets.
	 */
	int packetsBeforeNotification = 10;
	volatile boolean notificationsEnabled;
	volatile boolean initialPacketWritten;
	volatile boolean aborted;
	volatile boolean controlPointWritten;
	/**
	 * Each packet carries at most 20 bytes.
	 */
	final byte[] buffer = new byte[20];
	volatile byte[] receivedData;
	volatile String receivedText;
	InputStream inputStream;
	/**
	 * Starts at -1 so that the first percentage, 0, is always sent.
	 */
	private int lastProgress = -1;

	public DfuService() {
		super("DfuService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		final String path = intent.getStringExtra(EXTRA_FILE_PATH);
		DebugLog.info("EFM32 upgrade of " + address + " with " + path, DebugLog.callerTag());
		// commit writes synchronously, so the flag is stored before the connect begins.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREFS_DFU_IN_PROGRESS, true).commit();
		try {
			// An unreadable file ends the run before any Bluetooth work.
			inputStream = new FileInputStream(path);
			totalBytes = inputStream.available();
		} catch (Exception e) {
			sendError(ERROR_FILE_NOT_FOUND);
			return;
		}
		sendProgress(PROGRESS_CONNECTING);
		final BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		if (adapter == null || address == null) {
			sendError(ERROR_DEVICE_DISCONNECTED);
			return;
		}
		final BluetoothDevice device = adapter.getRemoteDevice(address);
		connectionState = STATE_CONNECTING;
		// autoConnect false asks for a direct connection to the band now.
		bluetoothGatt = device.connectGatt(this, false, new DfuGattCallback(this));
		try {
			// connecting (-1) and discovering (-2) end in ready (-3), a disconnect (0) or an error
			waitWhile(new Condition() {
				public boolean holds() {
					return connectionState == STATE_CONNECTING || connectionState == -2;
				}
			});
			// A code from the callback takes precedence; otherwise the link dropped or ended in a
			// state other than ready.
			if (errorState != 0 || connectionState != STATE_CONNECTED_AND_READY) {
				fail(errorState != 0 ? errorState : ERROR_DEVICE_DISCONNECTED);
				return;
			}
			final BluetoothGattService service = bluetoothGatt.getService(DFU_SERVICE_UUID);
			final BluetoothGattCharacteristic controlPoint = service == null ? null : service.getCharacteristic(DFU_CONTROL_POINT_UUID);
			final BluetoothGattCharacteristic packet = service == null ? null : service.getCharacteristic(DFU_PACKET_UUID);
			// Both characteristics are needed; a missing service gives the same error.
			if (controlPoint == null || packet == null) {
				fail(ERROR_SERVICE_NOT_FOUND);
				return;
			}
			sendProgress(PROGRESS_STARTING);

			// notifications of the control point
			bluetoothGatt.setCharacteristicNotification(controlPoint, true);
			final BluetoothGattDescriptor descriptor = controlPoint.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
			// Continues once notificationsEnabled is set, or on error, abort or disconnect.
			waitWhile(new Condition() {
				public boolean holds() {
					return !notificationsEnabled;
				}
			});

			// start command, then the image size as the first packet; the band answers 10 01 01
			receivedData = null;
			// Both are cleared so that only replies after this point end the waits below.
			receivedText = null;
			controlPoint.setValue(OP_CODE_START_DFU);
			bluetoothGatt.writeCharacteristic(controlPoint);
			waitWhile(new Condition() {
				public boolean holds() {
					return !controlPointWritten;
				}
			});
			// The size goes out as four little-endian bytes: 70000, which is 0x11170, is sent as
			// 70 11 01 00.
			packet.setValue(new byte[] { (byte) totalBytes, (byte) (totalBytes >> 8), (byte) (totalBytes >> 16), (byte) (totalBytes >> 24) });
			bluetoothGatt.writeCharacteristic(packet);
			// Waits for any data in receivedData, which the band's answer supplies.
			waitWhile(new Condition() {
				public boolean holds() {
					return receivedData == null;
				}
			});
			if (errorState != 0 || connectionState != STATE_CONNECTED_AND_READY) {
				fail(errorState != 0 ? errorState : ERROR_DEVICE_DISCONNECTED);
				return;
			}
			if (!java.util.Arrays.equals(START_DFU_OK, receivedData)) {
				fail(ERROR_INVALID_RESPONSE);
				return;
			}

			// the firmware: the first packet from here, the others from the callback
			writePacket(bluetoothGatt, packet, buffer, inputStream.read(buffer));
			// Only the first chunk was written above; with an empty file read returns -1 and
			// writePacket writes nothing.
			onPacketWritten();
			// Each wake checks the text again; the loop ends once "NT+UPEND" appears anywhere in
			// it.
			waitWhile(new Condition() {
				public boolean holds() {
					return receivedText == null || receivedText.indexOf("NT+UPEND") == -1;
				}
			});
			if (errorState != 0 || connectionState != STATE_CONNECTED_AND_READY) {
				fail(errorState != 0 ? errorState : ERROR_DEVICE_DISCONNECTED);
				return;
			}

			// Waits until the link reports state 0, so close runs only after that.
			sendProgress(PROGRESS_DISCONNECTING);
			bluetoothGatt.disconnect();
			waitWhile(new Condition() {
				public boolean holds() {
					return connectionState != 0;
				}
			});
			close();
			// Completed is sent after close, so the preference is already false when the screens
			// see it.
			sendProgress(PROGRESS_COMPLETED);
		} catch (IOException e) {
			fail(ERROR_FILE_IO_EXCEPTION);
		} catch (InterruptedException e) {
			fail(ERROR_DEVICE_DISCONNECTED);
		}
	}

	private interface Condition {
		boolean holds();
	}

	/**
	 * Waits on lock while the condition holds, the link is up and no error or abort came.
	 */
	private void waitWhile(Condition condition) throws InterruptedException {
		synchronized (lock) {
			// A loop, so a wake with the condition still holding waits again; it also returns on
			// error, abort or disconnect, which is why callers check errorState and
			// connectionState afterwards.
			while (condition.holds() && errorState == 0 && !aborted && connectionState != 0) {
				lock.wait();
			}
		}
	}

	/**
	 * Writes the first size bytes of the buffer to the packet characteristic.
	 */
	void writePacket(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] buffer, int size) {
		byte[] locBuffer = buffer;
		// size is -1 at end of file, and nothing is written then.
		if (size <= 0) {
			return;
		}
		// A short final chunk, for example 13 bytes, is copied to an array of exactly that size; a
		// full 20-byte read writes the buffer itself.
		if (buffer.length != size) {
			locBuffer = new byte[size];
			System.arraycopy(buffer, 0, locBuffer, 0, size);
		}
		characteristic.setValue(locBuffer);
		gatt.writeCharacteristic(characteristic);
	}

	/**
	 * Shows the part sent so far, once per percent.
	 */
	void onPacketWritten() {
		// Long arithmetic keeps 100 * bytesSent from overflowing; 35000 of 70000 bytes gives 50,
		// and an empty file counts as 100.
		final int progress = totalBytes == 0 ? 100 : (int) (100L * bytesSent / totalBytes);
		if (progress != lastProgress) {
			lastProgress = progress;
			sendProgress(progress);
		}
	}

	private void fail(int error) {
		// Disconnects and cleans up before the error broadcast, so receivers hear of the failure
		// after cleanup.
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
		close();
		sendError(error);
	}

	private void close() {
		// Cleared on every finish, whether success or failure.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREFS_DFU_IN_PROGRESS, false).commit();
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			// Nulled so that a later close or fail skips it.
			bluetoothGatt = null;
		}
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendProgress(int progress) {
		final Intent broadcast = new Intent(BROADCAST_PROGRESS);
		broadcast.putExtra(EXTRA_DATA, progress);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		showNotification(progress);
	}

	private void sendError(int error) {
		DebugLog.error("EFM32 upgrade failed: " + error, DebugLog.callerTag());
		final Intent broadcast = new Intent(BROADCAST_ERROR);
		broadcast.putExtra(EXTRA_DATA, error);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		// -1000 is only the failure marker for showNotification, not a progress code.
		showNotification(-1000);
	}

	private void showNotification(int progress) {
		final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_upload)
				.setContentTitle(getString(R.string.dfu_load_title))
				.setOnlyAlertOnce(true);
		// Channels exist from API 26; creating one that already exists does not add a second.
		if (Build.VERSION.SDK_INT >= 26) {
			// the channel of the Nordic DFU library's notification, which this one shares
			manager.createNotificationChannel(new NotificationChannel(DfuBaseService.NOTIFICATION_CHANNEL_DFU,
					getString(R.string.dfu_load_title), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(DfuBaseService.NOTIFICATION_CHANNEL_DFU);
		}
		if (progress == -1000) {
			builder.setContentText(getString(R.string.dfu_fail_title)).setAutoCancel(true);
		} else if (progress == PROGRESS_COMPLETED) {
			builder.setContentText(getString(R.string.dfu_success_title)).setAutoCancel(true);
		} else {
			// Negative step codes show an indeterminate bar at 0; percentages fill the bar.
			builder.setContentText(getString(R.string.dfu_load_content)).setOngoing(true)
					.setProgress(100, Math.max(progress, 0), progress < 0);
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
