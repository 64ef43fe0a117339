/*
 * All state is static: a rank-ordered queue, the one running request, and a main-looper Handler
 * that runs sendNext, the timeout and write confirmations. enqueue inserts a request and posts
 * sendNext. sendNext takes the head, checks the optional Condition, writes over BleManager's GATT
 * and arms the timeout. onWritten and the timeout both lead to finish, which either puts the
 * request back at the front or notifies its callbacks, then posts sendNext again.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallback;

import dolphin.tools.ble.BleManager;
import dolphin.tools.ble.BleOperation;
import dolphin.tools.ble.ConnectState;
import dolphin.tools.util.TraceLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The write queue of the band link: one write at a time, the highest rank first (in arrival order
 * within a rank). A write that fails or is not confirmed within its timeout is tried again while
 * retries are left; then its callbacks hear onError. A confirmed write gives onComplete.
 */
public class AtCommandSender {

	/**
	 * The queue's own monitor guards it, and current is also changed under that monitor in
	 * sendNext, finish and reset.
	 */
	private static final List<PriorityRequest> queue = new ArrayList<PriorityRequest>();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static PriorityRequest current;
	private static Context appContext;
	/**
	 * Null lets every request be written.
	 */
	private static Condition condition;

	/**
	 * Posted for each started write with that request's timeout. It fires only if finish has not
	 * already removed it after a confirmation.
	 */
	private static final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			TraceLog.log("BLE:写入超时 " + (current == null ? "" : current.name));
			finish(false);
		}
	};

	/**
	 * One shared Runnable. Posting it repeatedly is harmless, because sendNext returns at once
	 * while a write is running or the queue is empty.
	 */
	private static final Runnable next = new Runnable() {
		@Override
		public void run() {
			sendNext();
		}
	};

	/**
	 * Only requests the condition allows are written.
	 */
	static void setCondition(Condition c) {
		condition = c;
	}

	public static void enqueue(Context context, PriorityRequest request) {
		synchronized (queue) {
			// The application context is stored when there is one, rather than the caller's
			// context, since this static field outlives any single caller.
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			int i = 0;
			// The loop steps past every request of equal or higher rank, so a new request lands
			// after its equals. For ranks 900, 500, 500, a new 500 goes to index 3 and a new 700
			// to index 1.
			while (i < queue.size() && queue.get(i).rank >= request.rank) {
				i++;
			}
			queue.add(i, request);
		}
		// Posted rather than called, so sendNext always runs on the main looper.
		handler.post(next);
	}

	/**
	 * Writes the text to the band's AT characteristic, with no callbacks.
	 */
	public static void send(Context context, String command) {
		// The command text doubles as the request name in log lines. getBytes uses the platform
		// default charset, which is UTF-8 on Android.
		enqueue(context, newRequest(AtCommands.SERVICE_UUID, AtCommands.WRITE_UUID, command, command.getBytes()));
	}

	static PriorityRequest newRequest(UUID service, UUID characteristic, String name, byte[] value) {
		PriorityRequest request = new PriorityRequest();
		request.info = new ServiceInfo();
		request.info.operation = BleOperation.characteristicWrite;
		request.info.serviceUuid = service;
		request.info.characteristicUuid = characteristic;
		request.info.value = value;
		request.name = name;
		// Default rank 500. The empty callbacks array means no one hears the outcome.
		request.rank = 500;
		request.callbacks = new BleCallback[0];
		return request;
	}

	/**
	 * Drops every waiting and running write; their callbacks hear onError.
	 */
	public static void reset() {
		List<PriorityRequest> dropped;
		synchronized (queue) {
			dropped = new ArrayList<PriorityRequest>(queue);
			queue.clear();
			if (current != null) {
				// The running write goes first, so its callbacks hear onError before those of the
				// waiting writes. All callbacks run only after the lock is released.
				dropped.add(0, current);
				current = null;
			}
			handler.removeCallbacks(timeout);
		}
		for (PriorityRequest request : dropped) {
			notify(request, false);
		}
	}

	private static void sendNext() {
		PriorityRequest request;
		synchronized (queue) {
			// Only one write may be in flight. While current is set, later posts of next do
			// nothing.
			if (current != null || queue.isEmpty()) {
				return;
			}
			request = current = queue.remove(0);
		}
		if (condition != null && !condition.isAllowed(appContext, request)) {
			TraceLog.log("BLE:当前模式不允许写入 " + request.name);
			// Setting retries to 0 makes finish report the refusal at once instead of putting the
			// request back.
			request.retries = 0;
			finish(false);
			return;
		}
		if (!write(request)) {
			finish(false);
			return;
		}
		// The timeout is armed only once a write has actually started.
		handler.postDelayed(timeout, request.timeout);
	}

	private static boolean write(PriorityRequest request) {
		BleManager manager = BleManager.getInstance(appContext);
		BluetoothGatt gatt = manager.gatt;
		// No GATT, or a disconnected link, counts as a failed write, which finish may retry.
		if (gatt == null || ConnectState.DISCONNECTED == manager.state) {
			return false;
		}
		BluetoothGattService service = gatt.getService(request.info.serviceUuid);
		BluetoothGattCharacteristic characteristic = service == null ? null
				: service.getCharacteristic(request.info.characteristicUuid);
		if (characteristic == null) {
			return false;
		}
		TraceLog.log("BLE:写入 " + request.name);
		if (BleOperation.descriptorWrite == request.info.operation) {
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(request.info.descriptorUuid);
			// A descriptor write first turns on local notifications for the characteristic. If
			// that fails, the descriptor is not written.
			if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
				return false;
			}
			descriptor.setValue(request.info.value);
			return gatt.writeDescriptor(descriptor);
		}
		characteristic.setValue(request.info.value);
		// WRITE_TYPE_DEFAULT requests a write with response, so the band's acknowledgement can
		// come back as a confirmation.
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		return gatt.writeCharacteristic(characteristic);
	}

	/**
	 * A write on the characteristic was confirmed (or refused) by the band.
	 */
	static void onWritten(final UUID characteristic, final boolean success) {
		// Moved to the main looper so it runs on the same thread as sendNext, finish and the
		// timeout, without racing them.
		handler.post(new Runnable() {
			@Override
			public void run() {
				PriorityRequest request = current;
				// A confirmation for another characteristic, or one arriving while nothing is
				// running, is ignored.
				if (request != null && characteristic.equals(request.info.characteristicUuid)) {
					finish(success);
				}
			}
		});
	}

	/**
	 * Ends the running write: on failure it is tried again while retries are left.
	 */
	private static void finish(boolean success) {
		PriorityRequest request;
		synchronized (queue) {
			request = current;
			current = null;
			handler.removeCallbacks(timeout);
			// With retries at 2 there are up to three attempts. A retry goes back to index 0,
			// ahead even of higher-ranked requests that arrived in the meantime.
			if (request != null && !success && request.retries > 0) {
				request.retries--;
				queue.add(0, request);
				request = null;
			}
		}
		if (request != null) {
			notify(request, success);
		}
		// Posted after every finish so the queue keeps draining, including a requeued retry.
		handler.post(next);
	}

	private static void notify(PriorityRequest request, boolean success) {
		// A null callbacks array is skipped, while requests from newRequest carry an empty one.
		if (request.callbacks == null) {
			return;
		}
		for (BleCallback callback : request.callbacks) {
			if (success) {
				callback.onComplete(request);
			} else {
				callback.onError(request);
			}
		}
	}
}
