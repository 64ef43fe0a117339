/*
 * Shows the firmware-upgrade progress screen and carries the static helpers that drive it from
 * elsewhere in the app. Each sender builds an ACTION_DFU broadcast with a DfuState in PARAM_KEY_1
 * and, where needed, an int in PARAM_KEY_2. sendStart and sendProgress also launch the screen
 * first. The DfuReceiver registered in onCreate turns those broadcasts into updateProgress codes.
 * The back key is swallowed until ExitEnableTask, posted 180 s after creation, sets exitAllowed.
 * After that, the first press sets exitRequested and a press while it is still set finishes the
 * activity.
 */
package com.ixdevia.iwan2.module.dfu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import dolphin.tools.util.TraceLog;

import dolphin.tools.util.ToastUtil;

@SuppressLint("NewApi")
public class DfuActivity extends Activity {

	/**
	 * Built from the class's full name. It is both the action every sender uses and the only
	 * action the receiver's filter accepts, so the two always match.
	 */
	public static final String ACTION_DFU = DfuActivity.class.getName() + ".ACTION";
	static int status = 0;
	ProgressBar progressBar;
	TextView progressText;
	ProgressBar spinnerBar;
	private TextView titleText;
	private TextView fileNameText;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Set only by the default branch of updateProgress and holds the latest isError seen there.
	 * While true, onKeyDown falls through to the default handling, so back closes the screen at
	 * once.
	 */
	private boolean hasError = false;
	private static final int BLUETOOTH_REQUEST_ENABLE = 0;
	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy, so
	 * broadcasts reach it only while the activity exists.
	 */
	private SafeReceiver receiver = new DfuReceiver(this);
	boolean exitRequested = false;
	boolean exitAllowed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TraceLog.log("dfu2.DfuActivity Oncreate");
		// Keeps the display on for the whole upgrade so it does not sleep mid-transfer.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dfu_activity_feature_dfu2);
		// when ble not supported
		checkBleSupport();
		// when bluetooth not working
		if (!isBluetoothEnabled()) {
			// Opens the system enable dialog; onCreate carries on without waiting for the answer.
			requestEnableBluetooth();
		}
		initViews();
		registerReceiver(receiver, new IntentFilter(ACTION_DFU));
		// get the battery before launch dfu
		String key = getIntent().getStringExtra("PARAM_KEY_1");
		// The battery query is sent only when launched through launchWithNewStart (matched
		// case-insensitively) and the band is in biz mode.
		if ("NewStart".equalsIgnoreCase(key) && AlarmScheduler.bandMode == BandMode.biz) {
			AtCommands.queryBattery(getBaseContext());
		} 
		// 180*1000 ms is 3 minutes before back can leave the upgrade screen.
		new Handler().postDelayed(new ExitEnableTask(this), 180*1000);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		spinnerBar = (ProgressBar) findViewById(R.id.pb2);
		progressBar = (ProgressBar) findViewById(R.id.pb1);
		fileNameText = (TextView) findViewById(R.id.tv_file_name);
		progressText = (TextView) findViewById(R.id.tv_progress);
		// Starts with only the spinner visible; start and progress broadcasts swap in the bar and
		// the percent text.
		progressBar.setVisibility(View.GONE);
		spinnerBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void checkBleSupport() {
		final boolean ble = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
		if (!ble) {
			ToastUtil.show(this,getString(R.string.no_ble));
			finish();
		}
	}

	private boolean isBluetoothEnabled() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// True only when an adapter exists and is enabled; the adapter is also kept in
		// bluetoothAdapter as a side effect.
		return !(bluetoothAdapter == null || !bluetoothAdapter.isEnabled());
	}

	private void requestEnableBluetooth() {
		final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(intent, BLUETOOTH_REQUEST_ENABLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Non-back keys, or back after an error, get the platform default.
		if (hasError || keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Within the first 3 minutes back only shows the upgrading toast.
		if(!exitAllowed){
			Toast.makeText(getApplicationContext(), getString(R.string.Tips_upgrading), Toast.LENGTH_SHORT).show();
			return true;
		}else{
			if(exitRequested){
				finish();
			}else{
				// The first allowed press arms exitRequested and posts ExitResetTask 1000 ms
				// later; a press while the flag is still set finishes.
				exitRequested = true;
				Toast.makeText(getApplicationContext(), getString(R.string.Tips_upgrading), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new ExitResetTask(this), 1000);
			}
			return true;
		}
			
	}

	/**
	 * Negative values are control codes: -1 loading, -2 start at 0, -4 and -5 indeterminate, -6
	 * success, -8 low power. Every other value, whatever isError says, goes to the default branch
	 * as a percent or a failure.
	 */
	void updateProgress( int progress, boolean isError) {

		switch (progress) {

		case -1:
			progressBar.setIndeterminate(true);
			titleText.setText(R.string.dfu_load_title);
			fileNameText.setText(R.string.dfu_load_content);
			break;

		case -2:
			progressBar.setIndeterminate(false);
			titleText.setText(R.string.dfu_load_title);
			fileNameText.setText(R.string.dfu_load_content);
			progressBar.setProgress(0);
			break;
		case -4:
			progressBar.setIndeterminate(true);
			break;
		case -5:
			progressBar.setIndeterminate(true);
			break;
		case -6:
			titleText.setText(R.string.dfu_success_title);
			// Success ends the screen through showToastAndFinish, which closes it 2 s later.
			showToastAndFinish(getString(R.string.dfu_success_title));
			break;
		case -8:
			progressBar.setIndeterminate(true);
			showToastAndFinish(getString(R.string.Tips_noenoughpower));
			break;
		default:
			hasError = isError;
			titleText.setText(R.string.dfu_load_title);
			fileNameText.setText(R.string.dfu_load_content);
			progressBar.setIndeterminate(false);
			DebugLog.log("升级提示 isError = " + isError+" ; progress="+progress);
			// A failure shows the fail title and closes the screen, whatever progress was passed.
			if (isError) {
				titleText.setText(R.string.dfu_fail_title);
				showToastAndFinish(getString(R.string.dfu_fail_title));
				break;
			}
			// Values at or above 100 are clamped, so 130 shows "100%" with the bar full.
			if (progress >= 100) {
				progressText.setText( "100%");
				progressBar.setProgress(100);
			} else {
				// The text shows progress, the percent sent, as the bar does: progress 30 shows
				// "30%" with the bar at 30.
				progressText.setText(  progress+"%");
				progressBar.setProgress(progress);
			}
		}
	}

	/**
	 * Toasts first, then posts FinishTask 2000 ms later so the message stays readable before the
	 * screen goes.
	 */
	public void showToastAndFinish(String s) {
		if(getApplicationContext()!=null){
			ToastUtil.show(getApplicationContext(), s);
		}
		new Handler().postDelayed(new FinishTask(this), 2000);
	}



	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because callers may pass a non-Activity context such as a
	 * service.
	 */
	public static void launch(final Context context) {
		final Intent i = new Intent(context, DfuActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static void launchWithNewStart(final Context context) {
		final Intent i = new Intent(context, DfuActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("PARAM_KEY_1", "NewStart");
		context.startActivity(i);
	}

	/**
	 * Checks that the activity resolves in this package; the start and progress senders launch the
	 * screen only when it does.
	 */
	public static boolean canResolve(final Context context) {
		final Intent intent = new Intent();
		intent.setClassName(context, DfuActivity.class.getName());
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	/**
	 * Every progress update relaunches the screen when it resolves, then broadcasts
	 * DfuState.progress with the percent.
	 */
	public static void sendProgress(final Context context, int progress) {
		if (canResolve(context))
			launch(context);
		final Intent parcel = new Intent(ACTION_DFU);
		parcel.putExtra("PARAM_KEY_1", DfuState.progress);
		parcel.putExtra("PARAM_KEY_2", progress);
		context.sendBroadcast(parcel);
	}

	public static void sendStart(final Context context) {
		if (canResolve(context))
			launch(context);
		final Intent parcel = new Intent(ACTION_DFU);
		parcel.putExtra("PARAM_KEY_1", DfuState.start);
		context.sendBroadcast(parcel);
	}
	/**
	 * Carries no PARAM_KEY_2, so the receiver reads 0; a failure then reaches updateProgress(0,
	 * true) and shows the fail title.
	 */
	public static void sendResult(final Context context, boolean success) {
		final Intent parcel = new Intent(ACTION_DFU);
		parcel.putExtra("PARAM_KEY_1", success ? DfuState.success : DfuState.failure);
		context.sendBroadcast(parcel);
	}
	public static void sendResultWithProgress(final Context context, boolean success, int progress) {
		final Intent parcel = new Intent(ACTION_DFU);
		parcel.putExtra("PARAM_KEY_1", success ? DfuState.success : DfuState.failure);
		parcel.putExtra("PARAM_KEY_2", progress);
		context.sendBroadcast(parcel);
	}
	/**
	 * The battery level rides in PARAM_KEY_2; the receiver stops the upgrade when it is 1 or less.
	 */
	public static void sendBatteryCheck(final Context context, int battery) {
		final Intent parcel = new Intent(ACTION_DFU);
		parcel.putExtra("PARAM_KEY_1", DfuState.checkBattery);
		parcel.putExtra("PARAM_KEY_2", battery);
		context.sendBroadcast(parcel);
	}
}
