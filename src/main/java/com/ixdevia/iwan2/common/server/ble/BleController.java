package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.dfu1.Util;

import dolphin.tools.ble.BleManager;
import dolphin.tools.ble.BluetoothHelper;
import dolphin.tools.ble.ConnectState;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

/**
 * Keeps the link to the stored band: scans for its MAC, connects, and tries again while the link
 * is wanted. Message 1 checks for a stored band, message 3 retries.
 */
public class BleController implements Handler.Callback {

	public static final String ACTION_RECONNECT = "fitbnad1." + BleController.class.getName() + ".ACTION_RECONNECT";

	public static final String ACTION_TOGGLE = "fitbnad1." + BleController.class.getName() + ".ACTION_TOGGLE";

	/**
	 * A scan for the stored band lasts this long.
	 */
	static final long SCAN_PERIOD = 10000;

	/**
	 * Wait before the next try after a failed scan or a lost link.
	 */
	static final long RETRY_DELAY = 20000;

	/**
	 * The automatic reconnect switch; screens that drive the link themselves turn it off.
	 */
	static boolean autoConnect = true;

	/**
	 * The controller of the running service, for the static switches.
	 */
	static BleController instance;

	final Context context;
	final DatabaseHelper dbHelper;
	final Handler handler;
	final BluetoothHelper btHelper;
	final BleManager scanner;
	final BleManager gattManager;
	boolean connecting;
	boolean paused;
	boolean scanning;
	long lastTime;
	final String modelNameC;
	final String modelNameS;

	private final BandScanCallback scanCallback = new BandScanCallback(this);
	private final BluetoothStateReceiver receiver = new BluetoothStateReceiver(this);
	private boolean registered;

	public BleController(Context context, DatabaseHelper dbHelper) {
		this.context = context;
		this.dbHelper = dbHelper;
		handler = new Handler(this);
		scanner = gattManager = BleManager.getInstance(context);
		btHelper = scanner;
		modelNameC = context.getString(R.string.band_nameC);
		modelNameS = context.getString(R.string.band_nameS);
		instance = this;
	}

	/**
	 * Starts watching the adapter and, with Bluetooth on, looks for the stored band.
	 */
	public void startService() {
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(ACTION_RECONNECT);
			filter.addAction(ACTION_TOGGLE);
			filter.addAction(Intent.ACTION_LOCALE_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			context.registerReceiver(receiver, filter);
		}
		BluetoothAdapter adapter = btHelper.getAdapter();
		setEnabledFlag(adapter != null && adapter.isEnabled());
		if (AlarmScheduler.enabled) {
			sendMessage(this, 1);
		}
	}

	/**
	 * Stops everything; the service is going away.
	 */
	public void stopService() {
		pause();
		if (registered) {
			registered = false;
			context.unregisterReceiver(receiver);
		}
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new DeviceCheckTask(this).start();
			break;
		case 3:
			if (AlarmScheduler.enabled) {
				sendMessage(this, 1);
			}
			break;
		}
		return false;
	}

	/**
	 * Connects to the stored band unless the link is up or switched off.
	 */
	void reconnect() {
		if (!AlarmScheduler.enabled || !autoConnect || paused
				|| connecting || ConnectState.DISCONNECTED != btHelper.state) {
			return;
		}
		rescan();
	}

	/**
	 * Scans for the stored band; BandScanCallback connects when it shows up.
	 */
	void rescan() {
		stopScan();
		handler.removeMessages(3);
		scanning = scanner.scan(true, null, scanCallback);
		if (scanning) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (scanning) {
						TraceLog.log("BLE:未搜索到DB设备");
						stopScan();
						retry();
					}
				}
			}, SCAN_PERIOD);
		} else {
			retry();
		}
	}

	void connect() {
		String mac = getDbMac();
		if (HexUtil.isEmpty(mac)) {
			return;
		}
		connecting = true;
		lastTime = System.currentTimeMillis();
		if (!gattManager.connect(mac)) {
			connecting = false;
			retry();
		}
	}

	void disconnect() {
		connecting = false;
		stopScan();
		handler.removeMessages(3);
		gattManager.disconnect();
	}

	/**
	 * Holds still: no scan, no pending try.
	 */
	public void pause() {
		connecting = false;
		stopScan();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Tries again after RETRY_DELAY.
	 */
	void retry() {
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, RETRY_DELAY);
	}

	public void stopScan() {
		if (scanning) {
			scanning = false;
			scanner.scan(false, null, scanCallback);
		}
	}

	String getDbMac() {
		return new BtDevManager(context, dbHelper).getMac();
	}

	/**
	 * "112233445566" → "22:11:44:33:66:55": each byte pair is swapped, as the band puts it in the
	 * scan record.
	 */
	String toMac(String mac) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i + 4 <= mac.length(); i += 4) {
			if (i > 0) {
				text.append(':');
			}
			text.append(mac, i + 2, i + 4).append(':').append(mac, i, i + 2);
		}
		return text.toString();
	}

	/**
	 * The MAC a FITBANDC in DFU mode puts in its scan record: 6 bytes from byte 18, in hex.
	 */
	static String extractMac(byte[] record) {
		String hex = Util.bytesToHexString(record);
		return hex == null || hex.length() < 48 ? "" : hex.substring(36, 48);
	}

	static void sendMessage(BleController controller, int what) {
		if (controller != null) {
			controller.handler.removeMessages(what);
			controller.handler.sendEmptyMessage(what);
		}
	}

	/**
	 * Whether the link is wanted at all.
	 */
	static void setEnabledFlag(boolean enabled) {
		AlarmScheduler.enabled = enabled;
	}

	/**
	 * Turns the link on (rescanning for the stored band) or off (disconnecting).
	 */
	public static void setConnectEnabled(Context context, boolean enabled) {
		Intent intent = new Intent(ACTION_RECONNECT);
		intent.putExtra("flag", enabled);
		context.sendBroadcast(intent);
	}

	public static void setAutoConnect(boolean enabled) {
		autoConnect = enabled;
	}

	/**
	 * Turning it on also looks for the stored band at once.
	 */
	public static void setAutoConnect(Context context, boolean enabled) {
		setAutoConnect(enabled);
		if (enabled) {
			setConnectEnabled(context, true);
		}
	}

	public static void setConnecting(Context context, boolean connecting) {
		if (instance != null) {
			instance.connecting = connecting;
		}
	}

	public static void setActive(boolean active) {
		AlarmScheduler.active = active;
	}

	public static void setActive(Context context, boolean active) {
		setActive(active);
	}

	/**
	 * The band waits in DFU mode: the link holds still and Bluetooth goes off until the upgrade
	 * screen turns it on again.
	 */
	public static void startDfu(Context context, boolean dfu) {
		AlarmScheduler.busy = dfu;
		Intent intent = new Intent(ACTION_TOGGLE);
		intent.putExtra("toggle", false);
		intent.putExtra("isShow1", dfu);
		context.sendBroadcast(intent);
	}
}
