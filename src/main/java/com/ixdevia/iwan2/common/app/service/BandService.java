/*
 * Runs the band-side work as a sticky started service that clients can also bind to. onCreate
 * builds every worker in a fixed order: it gets the shared database helper first, because the BLE
 * controller, the call handler and the alarm scheduling take it. onDestroy tears the workers down
 * in roughly reverse order and releases the helper it got, which keeps the getHelper/releaseHelper
 * pairing. The ready flag brackets this lifetime, so isReady is true only between the end of
 * onCreate and the start of onDestroy.
 */
package com.ixdevia.iwan2.common.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SyncRequestReceiver;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.server.AlarmPlayer;
import com.ixdevia.iwan2.common.server.IncomingCallHandler;
import com.ixdevia.iwan2.common.server.SyncScheduler;
import com.ixdevia.iwan2.common.server.ble.BleController;
import com.ixdevia.iwan2.common.server.ble.GattCallback;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.util.AppHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dolphin.tools.ble.BleManager;

/**
 * 手环服务: keeps the band link and the jobs that talk to the band (incoming calls, heart rate,
 * data sync, the alarm sound) while the app runs.
 */
public class BandService extends Service {

	private DatabaseHelper dbHelper;
	private BleController controller;
	private IncomingCallHandler callHandler;
	private SyncScheduler syncScheduler;
	private SyncRequestReceiver syncReceiver;
	private AlarmPlayer alarmPlayer;
	private boolean ready;

	public static void start(Context context) {
		// The service is created by this first call, and later calls go only to onStartCommand.
		context.startService(new Intent(context, BandService.class));
	}

	public static void bind(Context context, ServiceConnection connection) {
		// BIND_AUTO_CREATE creates the service if it is not running, so onCreate runs before the
		// connection is delivered.
		context.bindService(new Intent(context, BandService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public static void unbind(Context context, ServiceConnection connection) {
		context.unbindService(connection);
	}

	/**
	 * The account is gone: the band link closes and the service stops.
	 */
	public static void logout(Context context) {
		// Connections are closed before the stop request. stopService destroys the service only
		// once no client is still bound to it.
		AppHelper.closeConnections(context);
		context.stopService(new Intent(context, BandService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This helper is released by the releaseHelper call in onDestroy, which keeps
		// OpenHelperManager's usage count balanced.
		dbHelper = DatabaseHelper.getHelper(this);
		controller = new BleController(this, dbHelper);
		// The GATT callback is installed on the shared BleManager before the controller starts,
		// and it wraps that same controller.
		BleManager.getInstance(this).setGattCallback(new GattCallback(this, controller));
		controller.startService();
		callHandler = new IncomingCallHandler(this, dbHelper);
		callHandler.register();
		syncScheduler = new SyncScheduler(this);
		syncScheduler.start();
		syncReceiver = new SyncRequestReceiver(this);
		syncReceiver.register();
		alarmPlayer = new AlarmPlayer(this);
		alarmPlayer.startAlarm();
		AlarmScheduler.schedule(this, dbHelper);
		// Contact mirroring runs as its own sticky service with its own helper acquisition and
		// release.
		SyncContactsService.start(this);
		// Set last, so a client that binds during creation sees false until every step above has
		// completed.
		ready = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again. The intent is not read.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new ServiceBinder built around this service instance.
		return new ServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		// Cleared first, so isReady reports false while the teardown below runs.
		ready = false;
		alarmPlayer.stopAlarm();
		syncReceiver.unregister();
		syncScheduler.stop();
		callHandler.unregister();
		controller.stopService();
		AppHelper.closeConnections(this);
		// This balances the getHelper in onCreate. It runs after the workers that were given the
		// helper have been stopped.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Null until onCreate has run.
	 */
	public BleController getController() {
		return controller;
	}
}
