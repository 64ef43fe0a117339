/*
 * Runs a band firmware upgrade screen. onCreate picks the firmware file from the firmware
 * directory and reads the band's MAC, and an ACTION_START_SERVICE broadcast starts a BLE scan. The
 * scan callback picks the band, either through Util.match4Mac for a zip or by exact address for a
 * bin. stopScan then ends the scan, and goUpgradeService starts NordicDfuService or DfuService
 * depending on AlarmScheduler.bandMode. Those services report back through local broadcasts, which
 * mDfuUpdateReceiver routes to one of two updateProgressBar overloads; these drive the bar and
 * finish the screen on completion or error.
 */
package com.ixdevia.iwan2.module.dfu1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.LoaderManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevia.fitband.MyApplication;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.firmware.StoragePaths;
import com.ixdevia.iwan2.module.dfu.DfuService;
import com.ixdevia.dfu.b.NordicDfuService;
import com.ixdevia.iwan2.module.dfu2.FirmwareFiles;

import dolphin.tools.util.TraceLog;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.ToastUtil;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.error.GattError;
import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.sql.SQLException;

/**
 * Screen that runs a band firmware upgrade. It scans for the band, starts NordicDfuService for
 * upgradeNordic or DfuService for upgradeEfm, and shows the progress these services broadcast.
 */
@SuppressLint("NewApi")
public class DfuActivity extends Activity implements
		LoaderManager.LoaderCallbacks<Cursor>, UploadCancelFragment.CancelFragmentListener {

	private static final String TAG = "DfuActivity";

	private static final int CURRENT_SAMPLES_VERSION = 3;

	private static final String PREFS_DEVICE_NAME = "no.nordicsemi.android.nrftoolbox.dfu.PREFS_DEVICE_NAME";
	private static final String PREFS_FILE_NAME = "no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_NAME";
	private static final String PREFS_FILE_TYPE = "no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_TYPE";
	private static final String PREFS_FILE_SIZE = "no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_SIZE";
	private static final String PREFS_SAMPLES_VERSION = "no.nordicsemi.android.nrftoolbox.dfu.PREFS_SAMPLES_VERSION";

	private static final String DATA_DEVICE = "device";
	private static final String DATA_FILE_PATH = "file_path";
	private static final String DATA_FILE_STREAM = "file_stream";
	private static final String DATA_FILE_TYPE = "file_type";
	private static final String DATA_FILE_TYPE_TMP = "file_type_tmp";
	private static final String DATA_INIT_FILE_PATH = "init_file_path";
	private static final String DATA_INIT_FILE_STREAM = "init_file_stream";
	private static final String DATA_STATUS = "status";

	private static final int ENABLE_BT_REQ = 0;
	private static final int SELECT_INIT_FILE_REQ = 2;
	private static final String EXTRA_URI = "uri";

	/**
	 * Holds the most recently created instance, which selectFirmwareFile reads.
	 */
	public static Activity dfuActivity = null;

	/**
	 * Broadcast action received through the system broadcast manager, not the local one, that
	 * makes startServiceReceiver begin the scan; onCreate itself starts no scan, so nothing
	 * happens until this arrives.
	 */
	public static final String ACTION_START_SERVICE = "action_start_service";

	TextView mTextViewProgress;
	private TextView mTextViewName;
	ProgressBar mProgressBar;
	ProgressBar mProgressBarPre;

	/**
	 * Band chosen by mLEScanCallback; it stays null until a match, and the SCAN_DURATION timer in
	 * startScan stops the scan only while it is still null.
	 */
	BluetoothDevice mSelectedDevice;

	/** 固件名称 */
	private String mFileNameText;
	/** 固件类型 */
	private String mFileTypeText;
	/** 固件大小 */
	private String mFileSizeText;
	/** 固件路径名 */
	private String mFilePath;

	private Uri mFileStreamUri;
	private String mInitFilePath;
	private Uri mInitFileStreamUri;
	/**
	 * 0 for a zip, 4 for a bin, set by selectFirmwareFile; it picks the match rule in
	 * mLEScanCallback, the MIME type and the file-type extra sent to NordicDfuService.
	 */
	int mFileType;
	private int mFileTypeTmp;
	private boolean mStatusOk;

	/**
	 * Set from isError by the EFM updateProgressBar overload; while true, the back key skips the
	 * two-press guard in onKeyDown and goes to default handling.
	 */
	private boolean isUpgradeError = false;
	private boolean receiversRegistered = false;

	/**
	 * The mode is read on every broadcast, so the branch follows AlarmScheduler.bandMode as it is
	 * when each broadcast arrives, not as it was when the screen opened.
	 */
	private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			// Only broadcasts for the mode in AlarmScheduler.bandMode are handled. The other
			// mode's actions, and the log and enable actions in the filter, are ignored.
			if (BandMode.upgradeNordic.toString().equals(
					AlarmScheduler.bandMode.toString())) {
				if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
					final int progress = intent.getIntExtra(
							"no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
					final int currentPart = intent.getIntExtra(
							"no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1);
					final int totalParts = intent.getIntExtra(
							"no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1);
					// The first progress broadcast swaps the spinning pre-bar for the real bar and
					// the percent text.
					mProgressBar.setVisibility(View.VISIBLE);
					mTextViewProgress.setVisibility(View.VISIBLE);
					mProgressBarPre.setVisibility(View.GONE);
					updateProgressBar(progress, currentPart, totalParts, false,
							false);
				} else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
					final int error = intent.getIntExtra(
							"no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
					// Only an error of type ERROR_TYPE_COMMUNICATION_STATE counts as a connection
					// error; the part numbers are passed as 0, and the overload does not read
					// them.
					final boolean connection_error = intent.getIntExtra(
							"no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE", 0) == DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE;
					updateProgressBar(error, 0, 0, true, connection_error);
					// finish is delayed 200 ms, after updateProgressBar has already cleared the
					// file fields and queued the failure toast.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 200);
				}
			} else if (BandMode.upgradeEfm.toString().equals(
					AlarmScheduler.bandMode.toString())) {
				if ("com.ixdevia.iwan2.dfu.BROADCAST_PROGRESS".equals(action)) {
					final int progress = intent.getIntExtra(
							"com.ixdevia.iwan2.dfu.EXTRA_DATA", 0);
					mProgressBar.setVisibility(View.VISIBLE);
					mTextViewProgress.setVisibility(View.VISIBLE);
					mProgressBarPre.setVisibility(View.GONE);
					// EFM progress carries no part counts, so it goes to the two-argument
					// overload.
					updateProgressBar(progress, false);
				} else if ("com.ixdevia.iwan2.dfu.BROADCAST_ERROR".equals(action)) {
					final int error = intent.getIntExtra(
							"com.ixdevia.iwan2.dfu.EXTRA_DATA", 0);
					updateProgressBar(error, true);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 200);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TraceLog.debug(">>>>>>>>>>dfu1.DfuActivity Oncreate");

		// Set before selectFirmwareFile, which reads this static field as its Context.
		dfuActivity = this;
		// Keeps the display on while this window is shown, so the screen does not sleep during a
		// long transfer.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.dfu_activity_feature_dfu2);

		// checkBLESupported may call finish, but onCreate still runs to the end; a finish called
		// in onCreate takes effect only after onCreate returns, and onResume is then skipped.
		checkBLESupported();
		// If Bluetooth is off, the system enable dialog is requested; until the adapter is
		// enabled, startScan does nothing.
		if (!isBLEEnabled()) {
			showBLEDialog();
		}

		// mHandler must exist before any startScan, since startScan and retryScanUnlessStarted post to it.
		mHandler = new Handler();

		setGUI();

		// Sets mFilePath and mFileType (0 for a zip: the match4Mac scan filter; 4 for a bin: the
		// exact address).
		selectFirmwareFile();

		try {
			// A failure to read the MAC is only logged and leaves macString null; the bin scan
			// match and the EFM service address both rely on this value.
			macString = new BtDevManager(this, DatabaseHelper.getHelper(this)).getMac();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setGUI() {
		mProgressBarPre = (ProgressBar) findViewById(R.id.pb2);
		mProgressBar = (ProgressBar) findViewById(R.id.pb1);
		mTextViewName = (TextView) findViewById(R.id.tv_file_name);
		mTextViewProgress = (TextView) findViewById(R.id.tv_progress);
		mProgressBar.setVisibility(View.GONE);
		mProgressBarPre.setVisibility(View.VISIBLE);
		mTextViewProgress.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both receivers stay registered while paused, so progress still updates in the
		// background. They are registered on the first resume only and released in onDestroy.
		if (receiversRegistered) {
			return;
		}
		receiversRegistered = true;
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mDfuUpdateReceiver, makeDfuUpdateIntentFilter());

		IntentFilter startfileFilter = new IntentFilter();
		startfileFilter.addAction(ACTION_START_SERVICE);
		registerReceiver(startServiceReceiver, startfileFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A screen finished in onCreate (no BLE) was never resumed, so it has nothing to release.
		if (receiversRegistered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mDfuUpdateReceiver);
			unregisterReceiver(startServiceReceiver);
		}
		super.onDestroy();
	}

	private static IntentFilter makeDfuUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");

		intentFilter.addAction("com.ixdevia.iwan2.dfu.BROADCAST_PROGRESS");
		intentFilter.addAction("com.ixdevia.iwan2.dfu.BROADCAST_ERROR");
		intentFilter.addAction("com.ixdevia.iwan2.dfu.DFU_ENABLE");
		return intentFilter;
	}

	/**
	 * On a device without the BLE feature, the screen shows a toast and finishes.
	 */
	private void checkBLESupported() {
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			showToast(R.string.no_ble);
			finish();
		}
	}

	/**
	 * Refreshes the adapter field as a side effect, and startScan then uses that adapter for
	 * startLeScan.
	 */
	private boolean isBLEEnabled() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = bluetoothManager.getAdapter();
		return adapter != null && adapter.isEnabled();
	}

	private void showBLEDialog() {
		final Intent enableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableIntent, ENABLE_BT_REQ);
	}

	private void selectFirmwareFile() {
		// StoragePaths receives the static dfuActivity, which onCreate has just set to this
		// instance.
		String path = StoragePaths.getFirmwareDir(dfuActivity);
		// The file name is built for the EFM mode once the band is seen in it, else for upgradeNordic.
		String fileName = FirmwareFiles.getFirmwareFileName(
				BandMode.upgradeEfm == AlarmScheduler.bandMode ? BandMode.upgradeEfm : BandMode.upgradeNordic, AlarmScheduler.bandType);

		File file = new File(path, fileName);

		mFilePath = file.getPath();
		// A zip is a distribution packet (type 0), a bin a plain application (type 4).
		mFileType = fileName.endsWith(".zip") ? 0 : 4;

		// File.length returns 0 when the file does not exist, so a missing firmware file shows a
		// size of 0 rather than failing here.
		updateFileInfo(file.getName(), file.length(), mFileType);

		TraceLog.debug("FileType = " + mFileType + "----------FilePath = " + mFilePath);
	}

	public static int getNordicVersionCode(Context context) {
		// Falls back to 1 when the database query throws SQLException; a non-numeric version code
		// gives 0. The helper is released in every case.
		int versionCode = 1;
		// Exceptions other than SQLException still propagate, after the finally block has released
		// the helper.
		try {
			BtDevStore btDevStore = new BtDevStore(context,
					DatabaseHelper.getHelper(context));
			versionCode = btDevStore.parseVersion(btDevStore.findDevice((User) null).getNordicVersion()).versionCode;
		} catch (SQLException e) {
			TraceLog.error("首次进入，数据库没有版本号数据");
			e.printStackTrace();
		} finally {
			OpenHelperManager.releaseHelper();
		}
		return versionCode;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The URI comes from the EXTRA_URI argument, and the query asks for all columns with no
		// selection or sort order.
		final Uri uri = args.getParcelable(EXTRA_URI);
		return new CursorLoader(this, uri, null, null, null, null);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mFileNameText = null;
		mFileTypeText = null;
		mFileSizeText = null;
		mFilePath = null;
		mFileStreamUri = null;
		mStatusOk = false;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only the first row is read. The DATA column is optional, and when it is absent or empty,
		// mFilePath keeps the path set by selectFirmwareFile.
		if (data != null && data.moveToNext()) {
			final String fileName = data.getString(data
					.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
			final int fileSize = data.getInt(data
					.getColumnIndex(MediaStore.MediaColumns.SIZE));
			final int dataIndex = data.getColumnIndex(MediaStore.MediaColumns.DATA);
			String filePath = null;
			if (dataIndex != -1)
				filePath = data.getString(dataIndex);
			if (!TextUtils.isEmpty(filePath))
				mFilePath = filePath;

			// The type stays mFileType, so a file picked here does not change the scan rule or the
			// service mode.
			updateFileInfo(fileName, fileSize, mFileType);
		} else {
			// A null or empty cursor clears the same fields as onLoaderReset.
			mFileNameText = null;
			mFileTypeText = null;
			mFileSizeText = null;
			mFilePath = null;
			mFileStreamUri = null;
			mStatusOk = false;
		}
	}

	/**
	 * Fills in the name, type and size texts that goUpgradeService saves to preferences, and sets
	 * mStatusOk from the extension.
	 */
	private void updateFileInfo(final String fileName, final long fileSize,
			final int fileType) {
		mFileNameText = fileName;

		// Type 4 maps to array entry 3. Any other unlisted type leaves mFileTypeText unchanged.
		switch (fileType) {
		case 0:
			mFileTypeText = getResources().getStringArray(R.array.dfu_file_type)[0];
			break;
		case 1:
			mFileTypeText = getResources().getStringArray(R.array.dfu_file_type)[1];
			break;
		case 2:
			mFileTypeText = getResources().getStringArray(R.array.dfu_file_type)[2];
			break;
		case 4:
			mFileTypeText = getResources().getStringArray(R.array.dfu_file_type)[3];
			break;
		}

		// Formats the byte count into the dfu_file_size_text string resource.
		mFileSizeText = getString(R.string.dfu_file_size_text, fileSize);

		// The extension rule follows the mFileType field, not the fileType argument. Example:
		// "fw.bin" with mFileType 4 yields extension "bin", which the case-insensitive HEX|BIN
		// pattern matches, so mStatusOk is true; with mFileType 0 it would be false.
		final String extension = mFileType == 0 ? "(?i)ZIP"
				: "(?i)HEX|BIN"; /* .zip files (Detect extension ignoring case) */
		mStatusOk = MimeTypeMap.getFileExtensionFromUrl(fileName).matches(
				extension);
	}

	/**
	 * Runs from stopScan once per scan. upgradeNordic needs both a selected band and a file path,
	 * so it starts nothing after a timeout with no band; upgradeEfm always starts DfuService using
	 * macString and mFilePath.
	 */
	private void goUpgradeService() {
		if (BandMode.upgradeNordic.toString().equals(
				AlarmScheduler.bandMode.toString())) {
			TraceLog.debug("goUpgradeService upgradeNordic");
			if (mSelectedDevice != null && mFilePath != null) {

				// The device name and file texts are stored under the PREFS_ keys before the
				// service starts; apply writes them asynchronously.
				final SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				final SharedPreferences.Editor editor = preferences.edit();
				editor.putString(PREFS_DEVICE_NAME,
						mSelectedDevice.getName());
				editor.putString(PREFS_FILE_NAME, mFileNameText);
				editor.putString(PREFS_FILE_TYPE, mFileTypeText);
				editor.putString(PREFS_FILE_SIZE, mFileSizeText);
				editor.apply();

				// From API 26 on, a notification needs a channel, so the library creates it before
				// the service posts its progress notification.
				if (android.os.Build.VERSION.SDK_INT >= 26) {
					DfuServiceInitiator.createDfuNotificationChannel(this);
				}
				final Intent service = new Intent(this,
						NordicDfuService.class);
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS",
						mSelectedDevice.getAddress());
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME",
						mSelectedDevice.getName());
				// A type-0 zip is sent as application/zip, and anything else as
				// application/octet-stream.
				service.putExtra(
						"no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE",
						mFileType == 0 ? "application/zip"
								: "application/octet-stream");
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", mFileType);
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", mFilePath);
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI",
						mFileStreamUri);
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH",
						mInitFilePath);
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_URI",
						mInitFileStreamUri);
				service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false);

				TraceLog.debug("startDfuService:address = " + mSelectedDevice.getAddress() + "-----deviceName = "
						+ mSelectedDevice.getName() + "------mFileType = " + mFileType + "------mFilePath = "
						+ mFilePath + "-----mFileStreamUri" + mFileStreamUri + "------mInitFilePath = "
						+ mInitFilePath + "------mInitFileStreamUri = " + mInitFileStreamUri);

				// startServiceOrFinish closes the screen if starting the service throws.
				startServiceOrFinish(service);
			}
		} else if (BandMode.upgradeEfm.toString().equals(
				AlarmScheduler.bandMode.toString())) {
			TraceLog.debug("goUpgradeService upgradeEfm");

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			dfuInProgress = preferences.getBoolean("com.ixdevia.iwan2.dfu.PREFS_DFU_IN_PROGRESS",
					false);

			final Intent service = new Intent(this, DfuService.class);

			final SharedPreferences.Editor editor = preferences.edit();
			// commit writes to disk before returning, unlike the apply used in the upgradeNordic
			// branch.
			editor.putString(PREFS_DEVICE_NAME, macString);
			editor.commit();

			// The EFM service is addressed by the stored MAC, not by mSelectedDevice, and its name
			// comes from the band_name resource.
			service.putExtra("com.ixdevia.iwan2.dfu.EXTRA_DEVICE_ADDRESS", macString);
			service.putExtra("com.ixdevia.iwan2.dfu.EXTRA_DEVICE_NAME", getString(R.string.band_name));
			service.putExtra("com.ixdevia.iwan2.dfu.EXTRA_FILE_PATH", mFilePath);

			TraceLog.debug("macString = " + macString + "--mFilePath = " + mFilePath);

			// Unlike the upgradeNordic branch, an exception thrown by startService here is not
			// caught.
			startService(service);
		}
	}

	/**
	 * Any exception from startService, not only the kind named in the log text, ends in finish.
	 */
	private void startServiceOrFinish(final Intent service) {

		try {
			startService(service);
		} catch (Exception ex) {
			TraceLog.debug("捕获DeadObjectException");
			finish();
		}
	}

	/**
	 * Registered with the system broadcast manager in onResume; each ACTION_START_SERVICE
	 * broadcast starts a new scan.
	 */
	private final BroadcastReceiver startServiceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startScan();
		}
	};

	/**
	 * Loaded from the PREFS_DFU_IN_PROGRESS preference in the EFM branch of goUpgradeService.
	 */
	boolean dfuInProgress = false;
	/**
	 * True for one second after a first back press.
	 */
	boolean flagExit = false;

	/**
	 * While no error has been seen, back needs two presses within one second. The first press
	 * shows the upgrading tip and sets flagExit, a 1000 ms timer clears it, and a second press
	 * before then finishes the screen. Any other key, and back after an error, goes to default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isUpgradeError && keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagExit) {
				finish();
			} else {
				flagExit = true;
				Toast.makeText(getApplicationContext(),
						this.getString(R.string.Tips_upgrading), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						flagExit = false;
					}
				}, 1000);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back press, so the default handler does not close the
		// screen.
		return true;
	}

	/*
	 * 升级进度更改
	 */
	final void updateProgressBar(int progress, boolean isError) {

		// Handles DfuService broadcasts. The listed progress constants and -4 show a spinning bar,
		// and PROGRESS_COMPLETED ends the upgrade. Every other value is a percent, or an error
		// code when isError is set.
		switch (progress) {
		case DfuService.PROGRESS_CONNECTING:
			mProgressBar.setIndeterminate(true);
			mTextViewName.setText(R.string.dfu_load_content);
			break;
		case DfuService.PROGRESS_STARTING:
			mProgressBar.setIndeterminate(true);
			break;
		case -4:
			mProgressBar.setIndeterminate(true);
			break;
		case DfuService.PROGRESS_DISCONNECTING:
			mProgressBar.setIndeterminate(true);
			break;
		// Completion clears BleConfig.upgrading at once. After 200 ms it cancels the service
		// notification and shows a toast, and after 400 ms it finishes, so the toast comes before
		// the screen closes.
		case DfuService.PROGRESS_COMPLETED:
			mTextViewProgress.setVisibility(View.GONE);
			mTextViewName.setText(R.string.dfu_success_title);
			BleConfig.upgrading = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					NotificationManager mNotificationManager = (NotificationManager) DfuActivity.this
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager
							.cancel(DfuService.NOTIFICATION_ID);
					ToastUtil.show(getApplicationContext(),
							getString(R.string.dfu_success_title));
				}
			}, 200);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 400);

			break;
		// progress contains error code
		default:
			// Overwritten for every value reaching this branch, so a later non-error progress
			// value clears the flag again.
			isUpgradeError = isError;
			mProgressBar.setIndeterminate(false);
			TraceLog.debug("升级提示 isError = " + isError + " ; progress=" + progress);
			if (isError)
				showErrorMessage();
			else {
				// The text and the bar both show progress, the percent sent.
				mTextViewProgress.setText(progress + "%");
				mProgressBar.setProgress(progress);
			}
			break;
		}
	}

	/**
	 * Clears the file fields but not the views; the bar keeps its last state until the screen
	 * finishes.
	 */
	private void showErrorMessage() {
		clearUI();
		showToast(getString(R.string.dfu_fail_title));
	}

	/*
	 * 升级进度更改
	 */
	final void updateProgressBar(int progress, int currentPart,
			int totalParts, boolean error, boolean connectionError) {
		// Handles DfuBaseService broadcasts. currentPart, totalParts and connectionError are not
		// read, PROGRESS_ABORTED only finishes after 200 ms, and this overload never sets
		// isUpgradeError.
		switch (progress) {
		case DfuBaseService.PROGRESS_CONNECTING:
			mProgressBar.setIndeterminate(true);
			mTextViewName.setText(R.string.dfu_load_content);
			break;
		case DfuBaseService.PROGRESS_STARTING:
			mProgressBar.setIndeterminate(true);
			break;
		case DfuBaseService.PROGRESS_ENABLING_DFU_MODE:
			mProgressBar.setIndeterminate(true);
			break;
		case DfuBaseService.PROGRESS_VALIDATING:
			mProgressBar.setIndeterminate(true);
			break;
		case DfuBaseService.PROGRESS_DISCONNECTING:
			mProgressBar.setIndeterminate(true);
			break;
		// Same completion sequence as the EFM overload, but it cancels
		// DfuBaseService.NOTIFICATION_ID.
		case DfuBaseService.PROGRESS_COMPLETED:
			mTextViewProgress.setVisibility(View.GONE);
			mTextViewName.setText(R.string.dfu_success_title);
			BleConfig.upgrading = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					NotificationManager mNotificationManager = (NotificationManager) DfuActivity.this
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager
							.cancel(DfuBaseService.NOTIFICATION_ID);
					ToastUtil.show(getApplicationContext(),
							getString(R.string.dfu_success_title));
				}
			}, 200);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 400);

			break;
		case DfuBaseService.PROGRESS_ABORTED:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 200);
			break;
		// Values outside the listed constants are percent progress, or error codes when error is
		// true.
		default:
			mProgressBar.setIndeterminate(false);
			TraceLog.debug("升级提示 isError = " + error + " ; progress=" + progress);
			if (error)
				showErrorMessage();
			else {
				mTextViewProgress.setText(progress + "%");
				mProgressBar.setProgress(progress);
			}
			break;
		}
	}

	final void onTransferCompleted() {
		clearUI();
		showToast(R.string.dfu_success_title);
	}

	/**
	 * Called through UploadCancelFragment's listener; it clears the file fields and reports the
	 * upload as aborted.
	 */
	@Override
	public void onUploadCanceled() {
		clearUI();
		showToast(R.string.dfu_aborted);
	}

	/**
	 * Connection errors are decoded with GattError.parseConnectionError and others with
	 * GattError.parse, and the result is appended to the failure text.
	 */
	private void showErrorMessage(final int code, final boolean connectionError) {
		clearUI();
		if (connectionError)
			showToast("Upload failed: "
					+ GattError.parseConnectionError(code));
		else
			showToast("Upload failed: " + GattError.parse(code));
	}

	/**
	 * Resets only the fields that describe the firmware file. Because mFilePath becomes null, a
	 * later goUpgradeService in upgradeNordic mode starts nothing.
	 */
	private void clearUI() {
		mFileNameText = null;
		mFileTypeText = null;
		mFileSizeText = null;
		mFilePath = null;
		mFileStreamUri = null;
		mInitFilePath = null;
		mInitFileStreamUri = null;
		mStatusOk = false;
	}

	private void showToast(final int messageResId) {
		Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
	}

	private void showToast(final String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Searches the system's running-service list for NordicDfuService by class name;
	 * Integer.MAX_VALUE asks for the whole list.
	 */
	private boolean isDfuServiceRunning() {
		final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (final ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (NordicDfuService.class.getName().equals(
					service.service.getClassName()))
				return true;
		}
		return false;
	}

	// ----------------------------------NORDIC DFU
	// UPGRADE----------------------------------------

	public static void toNewActivity(Context context) {
		Intent intent = new Intent(context, DfuActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
		// application or service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * How long, in milliseconds, a scan runs before the timer in startScan stops it if no band was
	 * chosen.
	 */
	public static final long SCAN_DURATION = 10000;
	/**
	 * True from startScan until stopScan; it makes stopScan, and so goUpgradeService, run once per
	 * scan even when several callbacks match.
	 */
	private boolean mIsScanning = false;
	private Handler mHandler = null;
	/**
	 * Refreshed by isBLEEnabled and startScan; stopScan stops the LE scan on this adapter.
	 */
	BluetoothAdapter adapter = null;
	String macString = null;

	/**
	 * Does nothing while Bluetooth is off. Otherwise it starts an LE scan with mLEScanCallback and
	 * arms the SCAN_DURATION timer; any exception relaunches the app's launcher activity with
	 * CLEAR_TOP.
	 */
	final void startScan() {
		try {
			if (isBLEEnabled()) {
				mIsScanning = true;
				TraceLog.debug("startScan()扫描MAC地址为:" + macString);
				// For a zip, the adapter is fetched again on every scan; for a bin, only when the
				// field is null.
				if (mFileType == 0) {
					adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
							.getAdapter();
				}
				if (adapter == null) {
					adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
							.getAdapter();
				}
				// If startLeScan reports false, retryScanUnlessStarted schedules another startScan
				// in 5 s, and this repeats until a scan starts.
				retryScanUnlessStarted(adapter.startLeScan(mLEScanCallback));
				// A scan that has found no band after SCAN_DURATION is stopped, and stopping it
				// still calls goUpgradeService.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mSelectedDevice == null) {
							TraceLog.debug("startScan:mSelectedDevice=null");
							stopScan();
						}
					}
				}, SCAN_DURATION);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Intent intent = MyApplication.getInstance().getPackageManager()
					.getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyApplication.getInstance().startActivity(intent);
		}
	}

	/**
	 * The Boolean comes straight from startLeScan and is unboxed for the test.
	 */
	final void retryScanUnlessStarted(Boolean started) {
		if (started)
			TraceLog.debug("开始扫描了");
		else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startScan();
				}
			}, 5000);
		}
	}

	/**
	 * Ends the scan at most once and hands over to goUpgradeService; it is reached from the scan
	 * callback on a match or from the timeout.
	 */
	final void stopScan() {
		if (mIsScanning) {
			mIsScanning = false;
			adapter.stopLeScan(mLEScanCallback);

			goUpgradeService();
		}
	}

	/**
	 * For a zip (type 0), a band is taken when Util.match4Mac accepts it against macString, using
	 * the RSSI and scan record. For a bin (type 4), only an address exactly equal to macString is
	 * taken. Any other file type selects nothing.
	 */
	BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				final byte[] scanRecord) {
			DebugLog.log("BLE-SCAN:dfu1-device.getAddress() = "
					+ device.getAddress() + ",name=" + device.getName(), DebugLog.getTag());
			if (mFileType == 0) {
				if (device != null && Util.match4Mac(device, rssi, scanRecord, macString)) {
					mSelectedDevice = device;
					TraceLog.debug("找到了新设备:" + mSelectedDevice.getName());
					stopScan();
				}
			} else if (mFileType == 4) {
				if (device != null && macString.equals(device.getAddress())) {
					mSelectedDevice = device;
					TraceLog.debug("找到了老设备:" + mSelectedDevice.getName());
					stopScan();
				}
			}
		}
	};

	/**
	 * Null or empty input gives null. Each byte is masked with 0xFF so negative bytes do not
	 * sign-extend, and one-digit values get a leading 0. Example: {0x0A, (byte) 0xF3} gives "0a"
	 * then "f3", so "0af3".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}


	/**
	 * Reads hex characters 36 to 47, which are bytes 18 to 23 of the record, and swaps each pair
	 * of bytes into colon form. Example: "112233445566" gives "22:11:44:33:66:55". A string
	 * shorter than 48 characters throws StringIndexOutOfBoundsException.
	 */
	protected String getTargetString(String scanRecord) {
		String macRecode = scanRecord.substring(36, 48);
		String targetMac = "" + macRecode.charAt(2) + macRecode.charAt(3) + ":"
				+ macRecode.charAt(0) + macRecode.charAt(1) + ":"
				+ macRecode.charAt(6) + macRecode.charAt(7) + ":"
				+ macRecode.charAt(4) + macRecode.charAt(5) + ":"
				+ macRecode.charAt(10) + macRecode.charAt(11) + ":"
				+ macRecode.charAt(8) + macRecode.charAt(9);
		return targetMac;
	}

	/**
	 * Hex-encodes the record and removes the device address in plain order and in the pair-swapped
	 * order that getTargetString uses. It then takes the two characters after the first "020a" and
	 * parses them in base 10. Example: "020a12" yields 12.
	 */
	public static int checkModel(BluetoothDevice device, byte[] scanRecord) {
		int length = scanRecord.length;
		String data = new String(Hex.encodeHex(scanRecord));
		TraceLog.debug("scanRecord  len: " + length + " data:" + data);
		String macString = device.getAddress();
		String[] strsMac = macString.split(":");

		StringBuffer sbMac = new StringBuffer();
		for (String s : strsMac) {
			sbMac.append(s);
		}
		String scanHex = data.replace(sbMac.toString(), "").replace(
				strsMac[1] + strsMac[0] + strsMac[3] + strsMac[2] + strsMac[5]
						+ strsMac[4], "");
		int index = scanHex.indexOf("020a");
		int i = Integer.parseInt(HexUtil.substringOfLength(scanHex,
				index + "020a".length(), 2));
		DebugLog.log("scanHex = " + scanHex, DebugLog.getTag());
		DebugLog.log("model = " + i, DebugLog.getTag());
		return i;
	}

	/**
	 * Takes hex characters 30 and 31, which are byte 15 of the record, and parses them in base 10.
	 * Example: byte 0x07 gives "07" and so 7, while 0x1a is not decimal, so it is logged and 0 is
	 * returned.
	 */
	public static int checkModelC(byte[] scanRecord) {
		String data = new String(Hex.encodeHex(scanRecord));
		int model = 0;
		try {
			model = Integer.parseInt(data.substring(30, 32));
		} catch (NumberFormatException e) {
			TraceLog.debug("检查版本数据类型异常：" + data.substring(30, 32));
			return model;
		}
		DebugLog.log("model = " + model, DebugLog.getTag());
		return model;
	}
}
