/*
 * Builds users, days, gains, sleep states and remind rows through the base helpers and the small
 * builders at the end. It checks what DayManager, GoldManager, SleepStateStats and
 * PushRemindManager compute from them. Logging in a second user changes the current one, so these
 * tests also check that a null user means the logged-in user only.
 */
package com.ixdevia.iwan2.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Day ranges, coins, sleep state minutes and notification toggles from the stored rows. */
@RunWith(RobolectricTestRunner.class)
public class DayDataTest extends DbTestBase {

	@Test
	public void dateRangeSpansTheUsersStoredDays() throws Exception {
		User u1 = login("u1");
		day(u1, date(2015, 3, 3));
		day(u1, date(2015, 3, 1));
		day(u1, date(2015, 3, 5));
		// u2's day is stored while u2 is current, then u1 logs in again so that null means u1
		// below.
		day(login("u2"), date(2015, 2, 1));
		login("u1");
		DayManager days = new DayManager(context, helper);
		// u1's days were stored out of order (3/3, 3/1, 3/5), and the range still runs from 3/1 to
		// 3/5. u2's 2/1 is outside it and is not found through a null user.
		Date[] range = days.getDateRange(null);
		assertEquals(date(2015, 3, 1), range[0]);
		assertEquals(date(2015, 3, 5), range[1]);
		assertEquals(date(2015, 3, 3), days.findDay(null, date(2015, 3, 3)).getDate());
		assertNull(days.findDay(null, date(2015, 2, 1)));
	}

	@Test
	public void coinsOfADayAreSummed() throws Exception {
		User u1 = login("u1");
		Day day = day(u1, date(2015, 3, 1));
		gain(day, 3);
		gain(day, null);
		gain(day, 5);
		gain(day(u1, date(2015, 3, 2)), 7);
		// 3 + 5 = 8: the null count adds nothing, and the 7 on the next day is left out.
		assertEquals(8, new GoldManager(context, helper).sumGain(day));
	}

	@Test
	public void sleepStateMinutesAreSummedPerState() throws Exception {
		Sleep sleep = new Sleep();
		sleep.setDay(day(login("u1"), date(2015, 3, 1)));
		helper.getSleepDao().create(sleep);
		long t = date(2015, 3, 1).getTime();
		// The states run back to back from t: deep for 90 minutes, shallow for 45, then deep for
		// 30. Deep therefore sums to 90 + 30 = 120, and there are two state keys.
		state(sleep, t, 90, SleepState.State.deep);
		state(sleep, t + 90 * 60000L, 45, SleepState.State.shallow);
		state(sleep, t + 135 * 60000L, 30, SleepState.State.deep);
		Map<String, Integer> minutes = new HashMap<String, Integer>();
		for (SleepStateSummary summary : new SleepStateStats(context, helper).querySummary(sleep)) {
			minutes.put(summary.state, summary.minutes);
		}
		assertEquals(Integer.valueOf(120), minutes.get("deep"));
		assertEquals(Integer.valueOf(45), minutes.get("shallow"));
		assertEquals(2, minutes.size());
	}

	@Test
	public void notificationToggleIsOneRowPerUserAndApp() throws Exception {
		User u1 = login("u1");
		PushRemindManager reminds = new PushRemindManager(context, helper);
		reminds.saveRemind(remind(u1, "com.app.a", true));
		// A second save for the same user and app replaces the first, so the toggle reads false
		// and the table holds two rows.
		reminds.saveRemind(remind(u1, "com.app.a", false));
		reminds.saveRemind(remind(u1, "com.app.b", true));
		assertFalse(reminds.findRemind(u1, "com.app.a").getToggle());
		assertEquals(2, helper.getPushRemindDao().countOf());
		assertNull(reminds.findRemind(login("u2"), "com.app.a"));
	}

	private void gain(Day day, Integer count) throws Exception {
		Gain gain = new Gain();
		gain.setDay(day);
		gain.setCount(count);
		helper.getGainDao().create(gain);
	}

	private void state(Sleep sleep, long start, int minutes, SleepState.State value) throws Exception {
		SleepState state = new SleepState();
		state.setSleep(sleep);
		state.setStartTime(new Date(start));
		// 60000L makes the product long, so large minute counts do not overflow int.
		state.setEndTime(new Date(start + minutes * 60000L));
		state.setState(value);
		helper.getSleepStateDao().create(state);
	}

	private static PushRemind remind(User user, String pkg, boolean toggle) {
		PushRemind remind = new PushRemind();
		remind.setUser(user);
		remind.setPkg(pkg);
		remind.setToggle(toggle);
		return remind;
	}
}
