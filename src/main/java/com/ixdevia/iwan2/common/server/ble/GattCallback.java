/*
 * Reacts to the band link. On a successful connect it marks the link up, clears the controller's
 * connecting flag and starts service discovery 600 ms later. On any disconnect it releases or
 * closes the gatt and runs lost(). Once the band service is found, it queues both notification
 * enables and then the startup tasks on the main-thread handler. Each finished characteristic or
 * descriptor write is reported to AtCommandSender with its characteristic UUID and success flag.
 * Notifications from the ANCS read characteristic go straight to DfuController; all others are
 * decoded as text and dispatched by handleReply on the main thread.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdevia.iwan2.common.api.ble.AncsCommands;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SyncRequestReceiver;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.HeartTestManager;
import com.ixdevia.iwan2.common.server.IncomingCallHandler;
import com.ixdevia.iwan2.common.server.SyncListener;
import com.ixdevia.iwan2.common.server.dfu.DfuController;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.iwan2.module.band.BandConnectFragment;
import com.ixdevia.iwan2.module.correct.calibration.HeartrateCalibrationFragment;
import com.ixdevia.iwan2.module.dfu2.DfuActivity;
import com.ixdevia.iwan2.module.web.WebActivity;

import dolphin.tools.ble.BleManager;
import dolphin.tools.connection.ConnectionManager;
import dolphin.tools.util.TraceLog;

import java.util.UUID;

/**
 * Events of the band link. Once the services are found, the band's two notify characteristics are
 * switched on and the band is told the time. The band answers a command with a line
 * "AT+CMD:value" (the value "OK" or the data asked for) on the AT data characteristic, a heart-rate
 * measurement as "NT+HR:value"; the 190C
 * notify characteristic carries the DFU answers.
 */
public class GattCallback extends BluetoothGattCallback {

	/**
	 * The standard Client Characteristic Configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it switches a characteristic's notifications on.
	 */
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	final Context context;
	final ConnectionManager connectionManager;
	final BleController controller;
	final DfuController dfuController;
	/**
	 * Main-looper handler, so the posted tasks and replies run on the main thread rather than on
	 * the Bluetooth callback thread; lost() clears everything queued here.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	public GattCallback(Context context, BleController controller) {
		this.context = context;
		this.controller = controller;
		connectionManager = ConnectionManager.getInstance(context);
		dfuController = new DfuController(context);
		// AtCommandSender is given a condition object that holds this callback.
		AtCommandSender.setCondition(new UpgradeCondition(this));
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		TraceLog.log("BLE:连接状态 status=" + status + ",newState=" + newState);
		// Both checks must pass; a connected report with a failing status matches neither branch
		// and is ignored.
		if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
			connectionManager.setConnected(true, false);
			// Clearing the flag lets BleController.reconnect act again later.
			controller.connecting = false;
			handler.postDelayed(new DiscoverServicesTask(this, gatt), 600);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			BleManager manager = BleManager.getInstance(context);
			// Only the gatt held by the shared BleManager is released through it; any other gatt
			// object is closed directly so its client is freed.
			if (gatt == manager.gatt) {
				manager.release();
			} else {
				gatt.close();
			}
			// Runs for every disconnect, whatever the status.
			lost();
		}
	}

	/**
	 * The link is gone: queued writes fail, the screens hear it, and the stored band is looked
	 * for again later.
	 */
	private void lost() {
		// Clearing comes first: doing it after posting CleanupTask would drop that task along with
		// a pending discovery or queued replies.
		handler.removeCallbacksAndMessages(null);
		connectionManager.setConnected(false, false);
		controller.connecting = false;
		handler.post(new CleanupTask(this));
		HomeFragment.sendConnectStateBroadcast(context, false);
		// Schedules message 3 after RETRY_DELAY (20 s), which sends message 1 again while
		// AlarmScheduler.enabled is set.
		controller.retry();
	}

	void discoverServices(BluetoothGatt gatt) {
		// If discovery cannot start, disconnect; the later disconnect callback then runs lost().
		if (!gatt.discoverServices()) {
			gatt.disconnect();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// A band without the AT service is dropped rather than half-set-up.
		if (status != BluetoothGatt.GATT_SUCCESS || gatt.getService(AtCommands.SERVICE_UUID) == null) {
			TraceLog.log("BLE:未发现手环服务 status=" + status);
			gatt.disconnect();
			return;
		}
		// Both enables are queued before the startup tasks below are posted.
		enableNotification(AtCommands.SERVICE_UUID, AtCommands.DATA_UUID);
		enableNotification(AncsCommands.ANCS_SERVICE_UUID, AncsCommands.ANCS_READ_UUID);
		handler.post(new OpenMainTask(this));
		handler.post(new StateUpdateTask(this));
		handler.post(new SyncTimeTask(this));
		handler.post(new RssiReadTask(this, gatt));
		HomeFragment.sendConnectStateBroadcast(context, true);
		BandConnectFragment.broadcastBindCheck(context);
		SyncRequestReceiver.sendSyncRequest(context, 0, new SyncListener(context));
	}

	/**
	 * Queues the write of the characteristic's client configuration, which starts its
	 * notifications.
	 */
	private void enableNotification(UUID service, UUID characteristic) {
		PriorityRequest request = AtCommandSender.newRequest(service, characteristic, "notify " + characteristic,
				BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		// The request is built like a characteristic write, then turned into a write of the
		// CLIENT_CONFIG descriptor.
		request.info.operation = dolphin.tools.ble.BleOperation.descriptorWrite;
		request.info.descriptorUuid = CLIENT_CONFIG;
		request.rank = Integer.MAX_VALUE;
		AtCommandSender.enqueue(context, request);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// ANCS write completions also feed the DFU controller before the sender is told.
		if (AncsCommands.ANCS_WRITE_UUID.equals(characteristic.getUuid())) {
			dfuController.onReady(gatt, characteristic);
		}
		AtCommandSender.onWritten(characteristic.getUuid(), status == BluetoothGatt.GATT_SUCCESS);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		// A descriptor write is reported under its characteristic's UUID, the same key a
		// characteristic write uses.
		AtCommandSender.onWritten(descriptor.getCharacteristic().getUuid(), status == BluetoothGatt.GATT_SUCCESS);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		final byte[] value = characteristic.getValue();
		// A notification without a value is dropped.
		if (value == null) {
			return;
		}
		if (AncsCommands.ANCS_READ_UUID.equals(characteristic.getUuid())) {
			// DFU answers are handled here on the callback thread, not posted.
			dfuController.handleResponse(gatt, characteristic, value);
		} else {
			final String mac = gatt.getDevice().getAddress();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The bytes are decoded with the default charset and trimmed, e.g.
					// "AT+BATT:85\r\n" becomes "AT+BATT:85".
					handleReply(mac, new String(value).trim());
				}
			});
		}
	}

	/**
	 * Hands each answer of the band to the part of the app that waits for it.
	 */
	void handleReply(String mac, String reply) {
		TraceLog.log("BLE:手环应答 " + reply);
		// Only the first colon splits: "AT+VER:1.2,3.4" gives command "AT+VER" and value
		// "1.2,3.4"; a reply with no colon is all command, with an empty value.
		int colon = reply.indexOf(':');
		String command = colon < 0 ? reply : reply.substring(0, colon);
		String value = colon < 0 ? "" : reply.substring(colon + 1).trim();
		// A non-numeric value such as an empty "NT+HR:" makes parseInt throw; the exception is
		// logged here and goes no further.
		try {
			if ("AT+BOND".equals(command)) {
				if ("OK".equals(value)) {
					// The bond is saved only on "OK", under the address of the gatt that answered.
					new BtDevManager(context, controller.dbHelper).saveDevice(mac, false);
					BandConnectFragment.broadcastBondSuccess(context);
				}
			} else if ("AT+CALDC".equals(command)) {
				HeartrateCalibrationFragment.sendCalibrationResult(context, "OK".equals(value));
			} else if ("AT+VER".equals(command)) {
				String[] versions = value.split(",");
				// Saved only with exactly two parts; "1.2" or "1,2,3" is ignored, and "1.2," also
				// gives one part because split drops trailing empty strings.
				if (versions.length == 2) {
					new BtDevStore(context, controller.dbHelper).saveVersions(null, mac, versions[0], versions[1]);
				}
			} else if ("AT+BATT".equals(command)) {
				// The battery level goes both to the DFU battery check and to the web page as
				// event 1.
				DfuActivity.sendBatteryCheck(context, Integer.parseInt(value));
				WebActivity.sendBroadcastEvent(context, 1, value);
			} else if ("NT+HR".equals(command)) {
				new HeartTestManager(context, controller.dbHelper).saveHeartTest(Integer.parseInt(value));
				WebActivity.sendBroadcastEvent(context, 2, value);
			} else if ("AT+ZI".equals(command)) {
				// The value is not looked at; unknown commands fall through and do nothing.
				IncomingCallHandler.sendRequestBroadcast(context, true);
			}
		} catch (Exception e) {
			TraceLog.error("BLE:应答处理失败 " + reply + " " + e);
		}
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		// RSSI is only logged.
		TraceLog.log("BLE:rssi=" + rssi);
	}
}
