/*
 * Saves an alarm a minute in the past and starts the band service. It then follows the alarm
 * through AlarmManager: the first time it is set for, firing it, the tone played and the next
 * day's setting. Last, the alarm is switched off from the alert screen. The service's player is
 * read by reflection to reach its sound pool.
 */
package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;
import com.ixdevia.iwan2.module.alarmclock.AlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The saved alarm: set with AlarmManager when the service starts, it rings its tone, is set for the next day, and the switch cancels it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayerTest extends BandTestBase {

	@Test
	public void theSavedAlarmRingsAndIsSetForTheNextDayUntilSwitchedOff() throws Exception {
		// One minute back makes today's time already past, so the first setting must be tomorrow.
		// Example: at 08:15:30 the saved alarm is "0814,00,1", and the expected trigger time is
		// tomorrow 08:14:00.000 after the seconds and millis are cleared below.
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, -1);
		new SettingSync(context, helper).saveAlarm(new SimpleDateFormat("HHmm").format(time.getTime()) + ",00,1", false);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		time.add(Calendar.DAY_OF_MONTH, 1);
		BandService running = startService();
		Field player = BandService.class.getDeclaredField("alarmPlayer");
		player.setAccessible(true);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(time.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle(1);
		assertTrue(shadowOf(((AlarmPlayer) player.get(running)).soundPool).wasResourcePlayed(R.raw.alarm1));
		// Exactly one alarm is left after firing, at the same next-day time, so ringing did not
		// add a second setting.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(time.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);

		// The alarms are counted after pause, so by then the alert screen has acted on the
		// unchecked box.
		ActivityController<AlertActivity> hub = Robolectric.buildActivity(AlertActivity.class).setup();
		((CheckBox) hub.get().findViewById(R.id.checkbox_alarm)).setChecked(false);
		hub.pause();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
