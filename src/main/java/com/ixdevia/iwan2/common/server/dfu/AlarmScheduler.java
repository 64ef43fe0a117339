package com.ixdevia.iwan2.common.server.dfu;

import android.content.Context;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.AlarmPlayer;
import com.ixdevia.iwan2.common.server.OtherManager;

import java.sql.SQLException;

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
	 * Stops everything when the app's menu goes away: no foreground connect, no upgrade.
	 */
	public static void cancelAll(Context context) {
		stop();
		busy = false;
	}

	/**
	 * The alarm has gone off: sound it through the running AlarmPlayer.
	 */
	public static void reschedule(Context context) {
		AlarmPlayer.sendAlarm(context);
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
