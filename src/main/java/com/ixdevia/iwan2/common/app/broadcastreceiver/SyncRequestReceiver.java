/*
 * Runs numbered sync requests through a broadcast loop. sendSyncRequest saves the shared listener
 * and broadcasts a serial, and handleReceive (once registered) passes it to AtCommands.setData
 * with a BleSyncCallback, sends AT+DATA for serial - 1 and rearms a 15-minute watchdog. All timers
 * use the handler that LooperThread creates.
 */
package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.ble.AtCommandSender;
import com.ixdevia.iwan2.common.server.SyncListener;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.util.DebugLog;

import dolphin.tools.util.TraceLog;

import java.text.DecimalFormat;

public class SyncRequestReceiver extends SafeReceiver implements
		Handler.Callback {

	public static String action = "fitbnad1."
			+ SyncRequestReceiver.class.getName() + ".action";

	public SyncRequestReceiver(Context c) {
		context = c;
		new LooperThread(this).start();
	}

	Handler handler;

	private Context context;
	private final int syncMessageId = -20;
	private boolean registered = false;
	static SyncListener callback;

	@Override
	public void handleReceive(final Context context, Intent intent) {
		// A missing key1 reads as 0; a serial n > 0 cancels the BleSyncCallback replay queued
		// under what = n - 1.
		int serialNo = intent.getIntExtra("key1", 0);
		if (serialNo > 0)
			handler.removeMessages(serialNo - 1);
		// 如果超时没请求成功,重复请求
		handler.removeMessages(syncMessageId);
		{
			// Rearmed before the F4 check, so even skipped requests keep a serial-0 retry 900000
			// ms (15 minutes) out.
			Message msg = new Message();
			msg.what = syncMessageId;
			handler.sendMessageDelayed(msg, 1000 * 60 * 15);
		}

		if (BandType.FITBANDF4 == AlarmScheduler.bandType
				&& BandMode.biz != AlarmScheduler.bandMode) {
			DebugLog.log(
					("F4 升级中或运动模式，暂不同步数据"),
					DebugLog.caller());
			return;
		}
		DebugLog.log("收到同步请求 serialNo ＝ " + serialNo, DebugLog.caller());
		AtCommands.setData(context, serialNo, new BleSyncCallback(this, serialNo));

		// F4 bands zero-pad to three digits, so key1 = 6 sends "AT+DATA=005\r\n" and other bands
		// send "AT+DATA=5\r\n"; serial 0 sends nothing.
		if (serialNo > 0) {
			serialNo--;
			String serialStr = serialNo + "";

			if (BandType.FITBANDF4 == AlarmScheduler.bandType) {
				serialStr = new DecimalFormat("000").format(serialNo);
			}

			String cmd = "AT+DATA=" + serialStr + "\r\n";
			AtCommandSender.send(context, cmd);

		}
	}

	/**
	 * The listener is stored even when the F4 check then drops the request.
	 */
	public static void sendSyncRequest(final Context context, int serialNo,
			SyncListener syncCallback) {
		callback = syncCallback;
		if (BandType.FITBANDF4 == AlarmScheduler.bandType
				&& BandMode.biz != AlarmScheduler.bandMode) {
			TraceLog.log("BandManager.currentBandMode=!biz");
			return;
		}
		Intent intent = new Intent(action);
		intent.putExtra("key1", serialNo);
		context.sendBroadcast(intent);
	}

	/**
	 * Runs on the LooperThread. The watchdog id restarts at serial 0, and any other id replays
	 * callback.request; returning false lets Handler.handleMessage run too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case syncMessageId:
			sendSyncRequest(context, 0, callback);
			break;

		default:
			if (callback != null) {
				callback.sync(callback.request);
			}
			break;
		}
		return false;
	}

	/**
	 * The registered flag makes repeated register or unregister calls no-ops.
	 */
	public void register() {
		if (!registered) {
			registered = true;
			IntentFilter localActionFilter = new IntentFilter(action);
			context.registerReceiver(this, localActionFilter);
		}
	}

	public void unregister() {
		if (registered) {
			registered = false;

			context.unregisterReceiver(this);
		}
	}
}
