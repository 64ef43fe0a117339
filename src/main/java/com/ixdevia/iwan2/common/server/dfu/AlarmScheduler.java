package com.ixdevia.iwan2.common.server.dfu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.AlarmPlayer;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.SettingSync;
import com.ixdevia.iwan2.module.music.MusicAlarmManagerReceiver;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * Band state shared by the BLE code and the screens: the band type and mode taken from the scan,
 * the flags that keep the automatic reconnect out of the way, and the phone-side alarm.
 */
public class AlarmScheduler {

	/**
	 * Band model, from the advertised name. NOBAND until a band has been seen.
	 */
	public static BandType bandType = BandType.NOBAND;

	/**
	 * Band mode, from the scan record: biz, or one of the upgrade modes.
	 */
	public static BandMode bandMode = BandMode.biz;

	/**
	 * The link to the band is wanted: set while Bluetooth is on, cleared at launch and when
	 * Bluetooth goes off.
	 */
	public static boolean enabled = false;

	/**
	 * The link is in use: set when a screen starts a connect and when the link opens.
	 */
	public static boolean active = false;

	/**
	 * A firmware upgrade holds the band.
	 */
	public static boolean busy = false;

	/**
	 * Stops what the scheduler holds: the foreground connect is over.
	 */
	public static void stop() {
		active = false;
	}

	/**
	 * Stops everything when the app's menu goes away: no foreground connect, no upgrade, no alarm.
	 */
	public static void cancelAll(Context context) {
		stop();
		busy = false;
		alarmManager(context).cancel(alarmIntent(context));
	}

	/**
	 * The alarm has gone off: sound it through the running AlarmPlayer and set the next one.
	 */
	public static void reschedule(Context context) {
		AlarmPlayer.sendAlarm(context);
		try {
			schedule(context, DatabaseHelper.getHelper(context));
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	/**
	 * Sets the saved alarm ("HHmm,II,F") for its next time, or cancels it when it is off.
	 */
	public static void schedule(Context context, DatabaseHelper helper) {
		String alarm = new SettingSync(context, helper).getAlarm();
		PendingIntent operation = alarmIntent(context);
		alarmManager(context).cancel(operation);
		if (alarm != null && "1".equals(alarm.split(",")[2])) {
			Calendar next = Calendar.getInstance();
			next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alarm.substring(0, 2)));
			next.set(Calendar.MINUTE, Integer.parseInt(alarm.substring(2, 4)));
			next.set(Calendar.SECOND, 0);
			next.set(Calendar.MILLISECOND, 0);
			if (!next.after(Calendar.getInstance())) {
				next.add(Calendar.DAY_OF_MONTH, 1);
			}
			alarmManager(context).set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), operation);
		}
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, MusicAlarmManagerReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Writes the sedentary setting to the band and marks it as sent.
	 */
	public static void syncSedentary(Context context, DatabaseHelper helper, String sit) {
		AtCommands.setSit(context, sit);
		try {
			new OtherManager(context, helper).saveOtherWithSync(null, Other.Type.sedentaryToBand, "1", true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
