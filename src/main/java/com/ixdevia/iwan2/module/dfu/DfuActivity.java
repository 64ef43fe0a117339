/*
 * Finds the stored band in its upgrade mode and hands the upgrade to DfuService. startScan and
 * onDfuDeviceFound share the scanning flag: it is set only when startLeScan succeeds, so a second
 * start is refused and only the first matching result starts the service. onDestroy uses the same
 * flag to stop a running scan. A scan that fails to start is retried through ScanStartTask after 5
 * s. Progress and error broadcasts of the service are received locally by DfuProgressReceiver,
 * which is given this activity.
 */
package com.ixdevia.iwan2.module.dfu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.dfu2.FirmwareFiles;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.firmware.StoragePaths;
import com.ixdevia.iwan2.util.DebugLog;

/**
 * Upgrade screen of the FITBAND and other bands: on "action_start_service" it scans for the
 * stored band in its upgrade mode, starts DfuService with the firmware file of the chosen mode and
 * shows the progress that the service broadcasts.
 */
@SuppressLint("NewApi")
public class DfuActivity extends Activity {

	Context context;
	/** The stored band's address, then the address the band advertises in its upgrade mode. */
	String deviceAddress;
	/**
	 * True only between a successful startLeScan and its stop.
	 */
	boolean scanning = false;
	/**
	 * Kept in a field because stopLeScan needs the same callback instance that started the scan.
	 */
	final BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);
	/** The upgrade type chosen in the upgrade dialog. */
	BandMode mode;
	/**
	 * Service progress arrives as local broadcasts and the scan trigger as a global one, so the
	 * two receivers are registered differently.
	 */
	private final DfuProgressReceiver progressReceiver = new DfuProgressReceiver(this);
	private final ScanStartReceiver scanStartReceiver = new ScanStartReceiver(this);
	private final Handler handler = new Handler();
	/**
	 * Null until startScan runs; onDestroy checks this before stopping a scan.
	 */
	private BluetoothAdapter adapter;
	private ProgressBar progressBar;
	private ProgressBar spinnerBar;
	private TextView fileNameText;
	private TextView progressText;

	public static void launch(Context context, BandMode mode) {
		final Intent intent = new Intent(context, DfuActivity.class);
		// NEW_TASK lets a context that is not an activity start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mode", mode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dfu_activity_feature_dfu2);
		mode = (BandMode) getIntent().getSerializableExtra("mode");
		// When no band is stored this is null, and startScan then does nothing.
		deviceAddress = new BtDevManager(this, null).getMac();
		spinnerBar = (ProgressBar) findViewById(R.id.pb2);
		progressBar = (ProgressBar) findViewById(R.id.pb1);
		fileNameText = (TextView) findViewById(R.id.tv_file_name);
		progressText = (TextView) findViewById(R.id.tv_progress);
		// Only the spinner shows until the first percentage arrives.
		progressBar.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);

		final IntentFilter progressFilter = new IntentFilter(DfuService.BROADCAST_PROGRESS);
		progressFilter.addAction(DfuService.BROADCAST_ERROR);
		LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, progressFilter);
		registerReceiver(scanStartReceiver, new IntentFilter("action_start_service"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
		unregisterReceiver(scanStartReceiver);
		if (scanning && adapter != null) {
			scanning = false;
			adapter.stopLeScan(leScanCallback);
		}
		super.onDestroy();
	}

	/**
	 * The upgrade mode is the number after "020a" in the scan record, 0 in the normal mode.
	 */
	static int getModel(BluetoothDevice device, byte[] scanRecord) {
		return com.ixdevia.iwan2.module.dfu1.DfuActivity.checkModel(device, scanRecord);
	}

	final void startScan() {
		if (scanning || deviceAddress == null) {
			return;
		}
		adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// With no adapter, or with Bluetooth off, it returns without a retry.
		if (adapter == null || !adapter.isEnabled()) {
			return;
		}
		scanning = adapter.startLeScan(leScanCallback);
		DebugLog.log("DFU scan started: " + scanning, DebugLog.caller());
		// startLeScan returned false, so ScanStartTask is posted to try again after 5000 ms.
		if (!scanning) {
			handler.postDelayed(new ScanStartTask(this), 5000);
		}
	}

	/**
	 * The band was seen in its upgrade mode: the scan stops and the upgrade starts.
	 */
	final void onDfuDeviceFound(int model) {
		// Scan results can keep arriving until the scan stops; clearing the flag first makes those
		// later calls return here.
		if (!scanning) {
			return;
		}
		scanning = false;
		adapter.stopLeScan(leScanCallback);
		// The file path is the firmware directory plus the name chosen for the selected mode and
		// AlarmScheduler.bandType.
		final String path = StoragePaths.getFirmwareDir(this)
				+ FirmwareFiles.getFirmwareFileName(mode, AlarmScheduler.bandType);
		// The model is only logged; the file choice does not depend on it.
		DebugLog.log("DFU model=" + model + ", address=" + deviceAddress + ", file=" + path, DebugLog.caller());
		final Intent service = new Intent(this, DfuService.class);
		service.putExtra(DfuService.EXTRA_DEVICE_ADDRESS, deviceAddress);
		service.putExtra(DfuService.EXTRA_DEVICE_NAME, getString(R.string.band_name));
		service.putExtra(DfuService.EXTRA_FILE_PATH, path);
		startService(service);
	}

	/**
	 * -1 to -5 are the service's steps, -6 its success; other values are a percentage, or an error
	 * code when isError is set.
	 */
	final void showProgress(int progress, boolean isError) {
		// Any error code ends the screen after a short toast; the code itself is not shown.
		if (isError) {
			Toast.makeText(this, R.string.dfu_fail_title, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Step codes -2 to -5 change nothing on screen; -3 and -4 have no public names in
		// DfuService.
		switch (progress) {
		case DfuService.PROGRESS_CONNECTING:
			fileNameText.setText(R.string.dfu_load_content);
			break;
		case DfuService.PROGRESS_STARTING:
		case -3:
		case -4:
		case DfuService.PROGRESS_DISCONNECTING:
			break;
		case DfuService.PROGRESS_COMPLETED:
			progressText.setVisibility(View.GONE);
			fileNameText.setText(R.string.dfu_success_title);
			// Marks the upgrade as over before the follow-up task runs.
			BleConfig.upgrading = false;
			// Both tasks go to the same handler, so DfuSuccessTask runs at 200 ms, before finish
			// at 400 ms.
			handler.postDelayed(new DfuSuccessTask(this), 200);
			handler.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 400);
			break;
		default:
			// For example, 42 hides the spinner and shows the bar at 42 with "42%".
			spinnerBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
			progressText.setText(progress + "%");
			break;
		}
	}
}
