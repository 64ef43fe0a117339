/*
 * Broadcast receiver and handler callback that drive heart rate syncing. start registers for
 * ACTION and posts an immediate upload message. sendCommand broadcasts a command, which
 * handleReceive turns into either a delayed upload message or a throttled live heart rate query to
 * the watch. Upload callbacks send SYNC_DELAY, so uploads repeat every retryDelayMs while
 * registered. The value stored in intelParam1 can lengthen the query interval.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import dolphin.tools.connection.ConnectionManager;
import dolphin.tools.connection.ConnectionState;
import dolphin.tools.util.HexUtil;

public class SyncScheduler extends SafeReceiver implements Handler.Callback {
	/**
	 * 同步当前心率
	 */
	public static final int SYNC_CURR_HEARTRATE=2;
	/**
	 * Minimum gap between live heart rate queries, five minutes by default. handleMessage may
	 * raise it from the stored setting.
	 */
	private  long intervalMs = 5 * 60 * 1000;
	/**
	 * 同步心率数据
	 */
	public static final int SYNC_DELAY=1;
	/**
	 * 重试同步
	 */
	private  final long retryDelayMs  = 25000;
	/**
	 * The filter registered in start matches this action, and sendCommand uses it for its
	 * broadcasts.
	 */
	public static final String ACTION = "fitbnad1." + SyncScheduler.class.getName() + ".ACTION";
	private Context context;
	private Handler handler;
	private long lastSyncTime;
	private boolean registered = false;

	public SyncScheduler(Context context) {
		super();
		this.context = context;
	}

	
	/**
	 * 发送指令
	 */
	public static synchronized void sendCommand(Context context,int command) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("key", command);
		context.sendBroadcast(intent);
	}


	
	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 is the upload run, posted by start and by SYNC_DELAY.
		switch (msg.what) {
		case 1:
			try {
				DatabaseHelper dbHelper = DatabaseHelper.getHelper(context);
				
				Other otherParam1 = new OtherManager(context,dbHelper).findOtherByType(Type.intelParam1);
				
				if (otherParam1 != null && !HexUtil.isEmpty(otherParam1.getValue())) {
					
					int intervalTmp = Integer.valueOf(otherParam1.getValue());
					
					// The setting is in seconds, and only values over 300 change the interval; for
					// example, 600 gives 600000 ms, while 25 keeps the current value.
					if (intervalTmp > 0&&intervalTmp>300) {
						intervalMs = intervalTmp * 1000;
					}
					
				}
				
				new HeartTestManager(context,dbHelper).syncHeartTests();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// Paired with the DatabaseHelper.getHelper call above, and run even when the sync
				// throws.
				OpenHelperManager.releaseHelper();
			}
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	public void handleReceive(Context context, Intent intent)
			throws CloneNotSupportedException, SQLException {
		switch (intent.getIntExtra("key", 0)) {
	
		case SYNC_DELAY:
			// Removing pending messages first keeps at most one queued run, so repeated SYNC_DELAY
			// commands restart the 25 second wait instead of stacking.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, retryDelayMs);
			break;
			
		case SYNC_CURR_HEARTRATE:
			//同步心率手表上当前心率
			
			DebugLog.log("System.currentTimeMillis() = "+System.currentTimeMillis()+" ; a = "+lastSyncTime+" ; b = "+(System.currentTimeMillis() - lastSyncTime));
			
			// Queries at most once per intervalMs. lastSyncTime advances even when the watch is
			// not connected, so a skipped query waits a full interval.
			if (System.currentTimeMillis() - lastSyncTime > intervalMs) {
				lastSyncTime = System.currentTimeMillis();
				//当手表处于已连接心率手表，同步当前心率
				if (ConnectionState.CONNECTED == ConnectionManager.getInstance(context).state) {
					
					AtCommands.queryHeartRate(context);
					
				}
			}
			
			break;

		default:
			break;
		}
		super.handleReceive(context, intent);
	}
	
	public void start() {
		if (!registered) {
			context.registerReceiver(this, new IntentFilter(ACTION));
			handler = new Handler(this);
			// Backdates the last query so the first live query is allowed one minute after start.
			// With the default five minutes, now minus 300000 plus 60000 puts it 240000 ms in the
			// past.
			lastSyncTime = System.currentTimeMillis() - intervalMs + 60000;
			handler.sendEmptyMessage(1);
		}
		registered = true;
	}

	public void stop() {
		// Only unregisters if start ran, and drops any pending upload message so no run fires
		// after stop.
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
			if (handler != null) {
				handler.removeMessages(1);
			}
		}
	}

}
