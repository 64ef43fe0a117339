package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm sounds its tone when it goes off, and only while the player runs. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayerTest {

	@Test
	public void theAlarmPlaysItsTone() {
		AlarmPlayer player = new AlarmPlayer(RuntimeEnvironment.getApplication());
		player.startAlarm();
		AlarmScheduler.reschedule(RuntimeEnvironment.getApplication());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(player.soundPool).wasResourcePlayed(R.raw.alarm1));

		shadowOf(player.soundPool).clearPlayed();
		player.stopAlarm();
		AlarmScheduler.reschedule(RuntimeEnvironment.getApplication());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(player.soundPool).wasResourcePlayed(R.raw.alarm1));
	}
}
