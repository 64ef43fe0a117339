/*
 * Runs the band pairing screen. It binds BandService, scans over BLE through BleHelper, falls back
 * to classic Bluetooth discovery when the BLE scan finds nothing, and connects to the matching
 * band with the strongest signal. Scan hits arrive from BleScanCallbackImpl and BandReceiver, and
 * both feed addScanResult. The receiver also turns this class's ACTION broadcasts into screen
 * changes. A Handler on this fragment orders the delayed steps: retryMsg starts a BLE scan,
 * startScanMsg ends it and picks a device, and cancelScanMsg stops discovery with a bounded number
 * of attempts. The ViewAnimator shows child 0 when idle, child 1 while connecting or after a
 * failure, and child 2 after a bond.
 */
package com.ixdevia.iwan2.module.band;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixdevia.fitband.R;
import com.ixdevia.fitband.core.bluetooth.BluetoothState;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.app.service.ServiceBinder;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.iwan2.module.MainActivity;

import dolphin.tools.ble.BleHelper;
import dolphin.tools.util.StringUtil;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BandConnectFragment extends BaseFragment implements
		ServiceConnection, Handler.Callback, View.OnClickListener {
	/**
	 * BandReceiver listens for this action. The int extra "PARAM_KEY_1" picks the event: 1 is
	 * connect failure, 2 is retry, 3 is bond success and 4 is bind check, matching the static
	 * broadcast methods below.
	 */
	public final static String ACTION = BandConnectFragment.class.getName()
			+ ".ACTION";
	/**
	 * BandReceiver also sends cancelScanMsg, and ConnectTask retryMsg.
	 */
	final int cancelScanMsg = 1;
	/**
	 * Sent five seconds after a BLE scan starts. It ends that scan, then either connects to the
	 * strongest cached band or falls back to classic discovery.
	 */
	private final int startScanMsg = 2;
	final int retryMsg = 3;

	/**
	 * host is set in createView and handler is created there too, so no message can be posted
	 * before the view exists. binder is non-null only between onServiceConnected and
	 * onServiceDisconnected, or until BandReceiver clears it when the adapter turns off.
	 */
	DatabaseActivity host;
	BandService binder;
	Handler handler;

	/**
	 * ble scan strongest rssi per device
	 */
	HashMap<BluetoothDevice, Integer> scanDeviceCache = new HashMap<BluetoothDevice, Integer>();
	/**
	 * 绑定的设备信息
	 */
	BtDevManager deviceInfo = null;
	/**
	 * These are the three advertised names accepted as a band. A device matches when its name
	 * equals any of them, ignoring case.
	 */
	String bandName;
	String bandNameC;
	String bandNameS;
	/**
	 * Set when a retry scan starts. BandReceiver sends the bond command on a bind check only while
	 * this is true, and clears it on failure, success or any adapter state change.
	 */
	boolean bonding = false;
	private boolean receiverRegistered = false;
	/**
	 * Set only by showBondSuccess. destroyView skips the disconnect once a bond has succeeded.
	 */
	private boolean bonded;
	private boolean userStarted;
	private View connectButton;
	private View repeatButton;
	private ViewAnimator flipper;
	private TextView titleText;
	TextView passText;
	ImageView titleReturn;
	private RelativeLayout titleLayout;
	private AlertDialog replaceDialog;
	private BluetoothAdapter.LeScanCallback leScanCallback;
	private BroadcastReceiver receiver = new BandReceiver(this);

	/**
	 * Set when startConnect had to switch Bluetooth on first. onServiceConnected calls
	 * startConnect again one second after the service binds.
	 */
	boolean pendingConnect = false;


	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		host = (DatabaseActivity) getActivity();
		// The screen stays on while this view exists; destroyView clears the flag.
		host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		userStarted = false;
		bandNameC = getString(R.string.band_nameC);
		bandName = getString(R.string.band_name);
		bandNameS = getString(R.string.band_nameS);
		handler = new Handler(this);
		View view = inflater.inflate(R.layout.band_connect_fragment, null);
		initViews(view);
		showIdle();
		// The receiver is registered before Bluetooth is enabled, so the STATE_ON broadcast
		// reaches BandReceiver, which then binds the service. When Bluetooth is already on, the
		// service is bound here directly.
		registerReceiver(host);
		if (BluetoothState.isEnabled(host)) {
			BandService.bind(host, this);
		} else {
			BluetoothState.enable();
		}
		// The callback is created only on API 18 and up, where BluetoothAdapter.LeScanCallback
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			leScanCallback = new BleScanCallbackImpl(this);
		}
		return view;
	}

	@Override
	public void destroyView() {
		host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		unregisterReceiver(host);
		// The link is dropped only when the user started a connect and it did not bond, so a
		// finished pairing keeps its connection.
		if (!bonded) {
			if (userStarted) {
				BluetoothState.disconnect(host);
			}
		}
		// stopScan also queues a cancel message for classic discovery, so the handler must still
		// be set here.
		stopScan();
		if (binder != null) {
			BandService.unbind(host, this);
		}
		super.destroyView();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// arg1 holds the remaining attempts. If cancelDiscovery returns false, the message reposts
		// itself after 500 ms with arg1 minus one. At 0 it disables the adapter and broadcasts a
		// failure. Starting at 10, that allows ten reposts, about five seconds. If discovery is
		// not running, nothing happens.
		case cancelScanMsg: {
            DebugLog.log("执行取消搜索BLE设备 msg.arg1 = " + msg.arg1, DebugLog.getTag());
			BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
			if (ba.isDiscovering()) {
				if (!ba.cancelDiscovery()) {
					if (msg.arg1 > 0) {
						Message cancel = new Message();
						cancel.what = cancelScanMsg;
						cancel.arg1 = msg.arg1 - 1;
						cancel.arg2 = msg.arg2;
						handler.sendMessageDelayed(cancel, 500);
					} else {
						ba.disable();
						broadcastConnectFail(host);
					}
				}
			}
			break;
		}

		case startScanMsg:
			if (isAdded()) {
                // The BLE scan started by retryMsg is stopped before a device is chosen from the
                // cache.
                BleHelper.getInstance(binder)
                        .scan(false, null, leScanCallback);
				if (scanDeviceCache.size() > 0) {
					connectStrongest(scanDeviceCache);
				} else {
					// 搜索不到设备，使用bluetooth 2.0搜索
					TraceLog.log("BLE搜索不到设置，使用bt2.0搜索");
					BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
					// Classic results arrive as ACTION_FOUND in BandReceiver, and
					// ACTION_DISCOVERY_FINISHED then connects or fails. The cancel queued five
					// seconds later, with ten attempts, bounds how long discovery runs.
					ba.startDiscovery();
					Message cancel = new Message();
					cancel.what = cancelScanMsg;
					cancel.arg1 = 10;
					handler.sendMessageDelayed(cancel, 5 * 1000);
				}
			}
			break;

		// arg1 is the number of scan attempts left. If the scan starts, bonding is set and
		// startScanMsg follows in five seconds. Otherwise the message reposts after one second
		// with arg1 minus one. For example, arg1 3 with every scan failing tries three times, then
		// broadcasts a failure on the fourth message.
		case retryMsg:
			if (isAdded()) {
				if (msg.arg1 == 0) {
					broadcastConnectFail(host);
				} else {
                    BleHelper helper = BleHelper.getInstance(binder);
                    boolean startScan = helper.scan(true, null, leScanCallback);
					if (startScan) {
						bonding = true;
						handler.sendEmptyMessageDelayed(startScanMsg, 5 * 1000);
					} else {
						Message retry = new Message();
						retry.what = msg.what;
						retry.arg1 = msg.arg1 - 1;
						handler.sendMessageDelayed(retry, 1 * 1000);
					}
				}
			} else {
				// Once the fragment is detached, a failure is reported instead of scanning.
				broadcastConnectFail(host);
			}
			break;
		}
		return false;
	}

	final void goBack() {
		host.onBackPressed();
	}

	private void showConnecting() {
		host.showMatte(true, getString(R.string.band_connecting1));

	}

	private void hideConnecting() {
		host.setMatteVisible(false);
	}

	private void setBound(boolean bound) {
	}

	private void showIdle() {
		userStarted = false;
		flipper.setDisplayedChild(0);
		setBound(false);
	}

	private void showConnectingState() {
		showConnecting();
		flipper.setDisplayedChild(1);
	}

    /**
     * Setting bonded keeps destroyView from disconnecting the band that was just paired.
     */
    final void showBondSuccess() {
		bonded = true;
		hideConnecting();
		flipper.setDisplayedChild(2);
		ToastUtil.show(host,
				getString(R.string.band_bond_success));
	}

	final void showConnectFail() {
		bonded = false;
		hideConnecting();
		flipper.setDisplayedChild(1);
		ToastUtil.show(host,
				getString(R.string.band_connect_fail));
	}

	/**
	 * This clears the cache first so stale results cannot be reused. The BLE scan is stopped only
	 * when the service is ready and the helper reports it is scanning.
	 */
	private void stopScan() {
		scanDeviceCache.clear();
		if (binder != null && binder.isReady()) {
            BleHelper helper = BleHelper.getInstance(binder);
			if (helper.isScanning()) {
				helper.scan(false, null, leScanCallback);
			}
		}
		Message cancel = new Message();
		cancel.what = cancelScanMsg;
		cancel.arg1 = 10;
		handler.sendMessage(cancel);
	}

	@Override
	public void onClick(View view) {
		if (R.id.relative_title == view.getId()) {
			goBack();
		} else if (R.id.bt_connect == view.getId()
				|| R.id.bt_repeat == view.getId()) {
			onConnectClick();
		} else if (R.id.bt_finish == view.getId()) {
			// Finish sends event 257 to MainActivity and a connected-state broadcast, then closes
			// the activity after 500 ms.
			MainActivity.sendEvent(host, 257, null, null);
			HomeFragment.sendConnectStateBroadcast(host, true);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					host.finish();
				}
			}, 500);
		} else if (R.id.tv_connnect_pass == view.getId()) {
			// The pass text closes the screen at once, without the connected-state broadcasts.
			host.finish();
		}
	}

	/***
	 * 点连接时候检测是否绑定过设备
	 */
	private void onConnectClick() {
		// A stored MAC means a band is already bound, so the user must confirm a replacement
		// first. OkClickListener then calls startConnect. deviceInfo is filled by
		// LoadFirstFlagTask in the background; until then it is null and the connect starts
		// directly.
		if (deviceInfo != null && !StringUtil.isEmpty(deviceInfo.getMac())) {
			replaceDialog.show();
		} else {
			startConnect();
		}
	}

    final void startConnect() {
		userStarted = true;
		showConnectingState();
		if (BluetoothState.isEnabled(host)) {
			pendingConnect = false;
			if (binder != null) {
                BleHelper helper = BleHelper.getInstance(binder);
				if (helper.isAvailable()) {
					if (helper.isScanning()) {
						// The helper's scanning flag is reset before a new connect is started.
						helper.setScanning(false);
					}
				}
			}
			startBandConnect();
		} else {
			// Enabling the adapter leads to STATE_ON, then a service bind, then
			// onServiceConnected, which resumes this connect.
			pendingConnect = true;
            BluetoothState.enable();
		}
	}

	private void registerReceiver(Context context) {
		if (!receiverRegistered) {
			IntentFilter f = new IntentFilter(ACTION);
			f.addAction(BluetoothDevice.ACTION_FOUND);
			f.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(receiver, f);
		}
		receiverRegistered = true;
	}

	private void unregisterReceiver(Context context) {
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
		}
		receiverRegistered = false;
	}

	private void initViews(View view) {
		flipper = (ViewAnimator) view.findViewById(R.id.viewSwitcher);
		titleReturn = (ImageView) view.findViewById(R.id.title_return);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.band_manage));
		titleLayout = (RelativeLayout) view.findViewById(R.id.relative_title);
		titleLayout.setOnClickListener(this);
		passText = (TextView) view.findViewById(R.id.tv_connnect_pass);
		connectButton = view.findViewById(R.id.bt_connect);
		connectButton.setOnClickListener(this);
		repeatButton = view.findViewById(R.id.bt_repeat);
		repeatButton.setOnClickListener(this);
		view.findViewById(R.id.bt_finish).setOnClickListener(this);
		passText.setOnClickListener(this);
		loadFirstFlag();
		// OK runs startConnect; Cancel only dismisses the dialog.
		replaceDialog = new AlertDialog.Builder(host)
				.setTitle(getString(R.string.band_replace))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(getString(R.string.RemaindSetOK), new OkClickListener(this))
				.setNegativeButton(getString(R.string.RemaindSetCancel), new CancelClickListener(this)).create();
	}

	private void loadFirstFlag() {
		new LoadFirstFlagTask(this).execute();
	}

    /***
	 * 搜索设备
	 */
    final void startBandConnect() {

		// Below API 18 there is no BLE scan, so the screen is simply left.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			goBack();
			return;
		}
		// BandManageActivity.finish clears this flag again.
		AlarmScheduler.active = true;
		// Until the service is bound and ready, this method reposts itself every two seconds, with
		// no limit on attempts.
		if (binder != null && binder.isReady()) {
            BleHelper helper = BleHelper.getInstance(binder);
			if (helper.isAvailable()) {
                BluetoothState.prepare(binder);
				if (helper.isScanning()) {
					helper.setScanning(false);
				}
				new ConnectTask(this)
						.connect();
			}
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startBandConnect();
				}
			}, 2000);
		}
	}

    /**
     * This picks the entry with the highest RSSI. For example, {A:-70, B:-55} connects to B. On a
     * tie, the first entry in HashMap iteration order wins. An empty cache connects nothing and
     * broadcasts nothing. The cache is cleared afterwards whatever the outcome, so the next scan
     * starts empty.
     */
    synchronized void connectStrongest(Map<BluetoothDevice, Integer> cache) {
		BluetoothDevice target = null;
		Integer max = null;
		for (BluetoothDevice d : cache.keySet()) {
			if (max == null) {
				max = cache.get(d);
				target = d;
			} else {
				if (max < cache.get(d)) {
					max = cache.get(d);
					target = d;
				}
			}
		}
		if (target != null) {
			TraceLog.log("BLE:添加，连接,targetMac="
					+ target.getName() + ":"
					+ target.getAddress());
            BleHelper helper = BleHelper.getInstance(binder);
			boolean b = helper.connect(target
					.getAddress());
			if (!b) {
				TraceLog.log("BLE:connectDevice() 添加，尝试连接失败");
				broadcastConnectFail(host);
			}
		}
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * This keeps the strongest reading per device. For example, -80 then -60 stores -60, and a
	 * later -75 is ignored.
	 */
	final void addScanResult(BluetoothDevice device, int rssi) {
		if (scanDeviceCache.containsKey(device)) {
			if (scanDeviceCache.get(device) < rssi) {
				scanDeviceCache.put(device, rssi);
			}
		} else {
			scanDeviceCache.put(device, rssi);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		binder = ((ServiceBinder) service).getService();
        DebugLog.log("BleService connected", DebugLog.getTag());
		setBound(true);
		// A pending connect resumes one second after the bind, not immediately.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pendingConnect) {
					startConnect();
				}
			}
		}, 1000);
	}


	@Override
	public void onServiceDisconnected(ComponentName name) {
        DebugLog.log("BleService onServiceDisconnected", DebugLog.getTag());
		setBound(false);
		binder = null;
	}

	/**
	 * Type 4 asks BandReceiver to send the bond command, but only while a bonding scan is running.
	 */
	public static void broadcastBindCheck(Context context) {
		// 检查绑定前是否已经绑定好，
		Intent connect = new Intent(ACTION);
		connect.putExtra("PARAM_KEY_1", 4);
		context.sendBroadcast(connect);
	}

	public static void broadcastBondSuccess(Context context) {
		Intent connect = new Intent(ACTION);
		connect.putExtra("PARAM_KEY_1", 3);
		context.sendBroadcast(connect);
	}

	public static void broadcastConnectFail(Context context) {
		Intent connect = new Intent(ACTION);
		connect.putExtra("PARAM_KEY_1", 1);
		context.sendBroadcast(connect);
	}

	public static void broadcastRetry(Context context) {
		Intent connect = new Intent(ACTION);
		connect.putExtra("PARAM_KEY_1", 2);
		context.sendBroadcast(connect);
	}

	/**
	 * 将byte数组转换为表示16进制值的字符串， 如：byte[]{8,18}转换为：0813
	 * 
	 * @param bytes
	 *            需要转换的byte数组
	 * @return 转换后的Hex字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes two lowercase hex digits, so {-1, 10} gives "ff0a". A null or empty
		// array returns null, not an empty string.
		StringBuilder hex = new StringBuilder("");
		// 把数组每一字节换成16进制连成字符串
		int digital;
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				digital = bytes[i];

				// Java bytes are signed, so -1 is moved to 255 before formatting.
				if (digital < 0) {
					digital += 256;
				}
				// Values below 16 format as one digit and need a leading zero to keep two digits
				// per byte.
				if (digital < 16) {
					hex.append("0");
				}
				hex.append(Integer.toHexString(digital));
			}
			return hex.toString();
		}
		return null;
	}
}
