package com.ixdevia.dfu.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Build;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.dfu.DfuController;

import java.io.File;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

/**
 * A firmware upgrade over one service of the band with a request and a response characteristic,
 * run as an IntentService in the foreground; a tap on its notification opens
 * getNotificationTarget with the device. It connects to the device of the start intent, switches
 * on the response notifications and asks the band for the upgrade. From the band's DFU response
 * on, the answers go to a DfuController, which sends the file of the start intent by XModem and
 * reports through the dfu2 upgrade screen. The controller's result, or the link's loss, ends it.
 */
@SuppressLint("NewApi")
public abstract class BaseDfuService extends IntentService {

	static final int NOTIFICATION_ID = 283;

	final Object lock = new Object();
	volatile boolean finished;
	UUID serverUuid;
	UUID requestUuid;
	UUID responseUuid;
	DfuController controller;

	public BaseDfuService(String name) {
		super(name);
	}

	/**
	 * True for the band's answer to the upgrade request; what comes on the response
	 * characteristic before it is not for the upgrade.
	 */
	protected abstract boolean isDfuResponse(byte[] characteristicValue);

	/**
	 * The screen that a tap on the upgrade notification opens.
	 */
	protected abstract Class<? extends Activity> getNotificationTarget();

	@Override
	protected void onHandleIntent(Intent intent) {
		final BluetoothDevice device = intent.getParcelableExtra("PARAM_DEVICE");
		serverUuid = (UUID) intent.getSerializableExtra("UUID_SERVER");
		requestUuid = (UUID) intent.getSerializableExtra("UUID_REQUEST");
		responseUuid = (UUID) intent.getSerializableExtra("UUID_RESPONSE");
		controller = new FileDfuController(this, (File) intent.getSerializableExtra("PARAM_KEY_FILE"));
		startForeground(NOTIFICATION_ID, notification(device, intent.getStringExtra("PARAM_KEY_DEVICENAME")));
		final BluetoothGatt gatt = device.connectGatt(this, false, new DfuLinkCallback(this));
		try {
			synchronized (lock) {
				while (!finished) {
					lock.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		gatt.disconnect();
		gatt.close();
		stopForeground(true);
	}

	void finish() {
		synchronized (lock) {
			finished = true;
			lock.notifyAll();
		}
	}

	private Notification notification(BluetoothDevice device, String deviceName) {
		final Intent target = new Intent(this, getNotificationTarget())
				.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, device.getAddress())
				.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName);
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_upload)
				.setContentTitle(getString(R.string.dfu_load_title))
				.setContentText(getString(R.string.dfu_load_content))
				.setContentIntent(PendingIntent.getActivity(this, 0, target,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (Build.VERSION.SDK_INT >= 26) {
			DfuServiceInitiator.createDfuNotificationChannel(this);
			builder.setChannelId(DfuBaseService.NOTIFICATION_CHANNEL_DFU);
		}
		return builder.build();
	}
}
