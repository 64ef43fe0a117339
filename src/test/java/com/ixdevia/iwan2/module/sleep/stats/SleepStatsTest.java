/*
 * Checks the sleep statistics classes against sleeps written straight to the database. For one day
 * it checks the stage texts, deep-sleep rate, score and subtitle. It also checks the per-day and
 * per-month sums of the range loaders with the aim in hours, and the mapping from score strings to
 * level texts.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import static org.junit.Assert.assertEquals;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.SleepState.State;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.sleep.SleepScoreLevels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** The rules of the sleep statistics: stage minutes, deep-sleep rate, daily and monthly totals, aim and score levels. */
@RunWith(RobolectricTestRunner.class)
public class SleepStatsTest extends DbTestBase {

	/**
	 * Milliseconds in a minute.
	 */
	static final long MINUTE = 60 * 1000L;

	/** A sleep starting at 23:00 before the day, with its states one after another. */
	Sleep sleep(Day day, float score, Object... stateMinutes) throws Exception {
		Sleep sleep = new Sleep();
		sleep.setDay(day);
		// One hour before the day's date, which is 23:00 the evening before.
		long start = day.getDate().getTime() - 60 * MINUTE;
		sleep.setStartTime(new Date(start));
		int total = 0;
		// Totals all state minutes first, so the sleep row is created with its end time and
		// duration already set.
		for (int i = 0; i < stateMinutes.length; i += 2) {
			// Arguments alternate State and minutes; the minutes sit at odd positions.
			total += (Integer) stateMinutes[i + 1];
		}
		sleep.setEndTime(new Date(start + total * MINUTE));
		sleep.setTotalDuration(total);
		sleep.setScore(score);
		helper.getSleepDao().create(sleep);
		// Each state starts where the previous one ended, so the states fill the sleep from start
		// to end with no gaps.
		long t = start;
		for (int i = 0; i < stateMinutes.length; i += 2) {
			SleepState state = new SleepState();
			state.setSleep(sleep);
			state.setState((State) stateMinutes[i]);
			state.setStartTime(new Date(t));
			t += (Integer) stateMinutes[i + 1] * MINUTE;
			state.setEndTime(new Date(t));
			helper.getSleepStateDao().create(state);
		}
		return sleep;
	}

	@Test
	public void dayStatsTakeTheLongestSleepAndSplitItsStages() throws Exception {
		User user = login("u1");
		Day day = day(user, date(2016, 3, 10));
		// A 30-minute sleep next to the 420-minute one (200 + 95 + 60 + 10 + 55); the day's
		// figures come from the longer one.
		sleep(day, 3f, State.shallow, 30);
		sleep(day, 7.6f, State.shallow, 200, State.deep, 95, State.dream, 60, State.insleep, 10, State.wake, 55);

		DaySleepStats stats = new DaySleepStats(context, helper, date(2016, 3, 10));
		assertEquals(420, (int) stats.loadSleep().getTotalDuration());
		// 200 minutes is 3 h 20 min, written 03h20'.
		assertEquals("Light:03h20'", stats.getLightText());
		assertEquals("Deep:01h35'", stats.getDeepText());
		assertEquals("Dream:01h00'", stats.getDreamText());
		// insleep and wake together
		assertEquals("Awake:01h05'", stats.getWakeText());
		// 95 * 100 / 420 = 22.6, truncated
		assertEquals("22%", stats.getDeepRateText());
		// The score 7.6 is shown as 8.
		assertEquals("8 pts", stats.getScoreText());
		assertEquals("Sleep: 07h00'", stats.getSubtitle());
	}

	@Test
	public void rangeLoadersSumEachDayAndGiveTheAimInHours() throws Exception {
		User user = login("u1");
		Day day1 = day(user, date(2016, 1, 30));
		// Two sleeps on 30 January sum to 450 minutes for that day.
		sleep(day1, 5f, State.deep, 400);
		sleep(day1, 5f, State.deep, 50);
		sleep(day(user, date(2016, 2, 2)), 5f, State.deep, 300);

		SleepRangeLoader week = new SleepRangeLoader(context, helper, date(2016, 2, 2));
		List<SleepRecord> days = week.loadHistory(date(2016, 1, 1), date(2016, 2, 2));
		// One record per day that has sleep, not per sleep or per calendar day: 30 January and 2
		// February.
		assertEquals(2, days.size());
		assertEquals(date(2016, 1, 30), days.get(0).date);
		assertEquals(450, days.get(0).minutes);
		// no stored aim: 8 hours, the unit of the bars
		assertEquals(8d, week.sleepAim, 0);

		// With an aim of 420 minutes stored, the next loader gives 7 hours; its range from 31
		// January holds only 2 February.
		new OtherManager(context, helper).saveOther(user, Other.Type.sleepAim, "420");
		SleepMonthStats month = new SleepMonthStats(context, helper, date(2016, 2, 2));
		assertEquals(300, month.querySleepList(date(2016, 1, 31), date(2016, 2, 2)).get(0).minutes);
		assertEquals(7d, month.sleepAim, 0);

		List<SleepMonthAverage> months = new SleepMonthLoader(context, helper, date(2016, 2, 2)).loadMonthlyAverages();
		// One average per month with sleep: January's single day of 450 minutes and February's
		// single day of 300.
		assertEquals(2, months.size());
		assertEquals(450, months.get(0).minutes, 0);
		assertEquals(300, months.get(1).minutes, 0);
	}

	@Test
	public void scoreLevels() {
		// As the checked values show, 5 gives level 3, 6 and 7 give level 2, 8 to 10 give level 1,
		// and 11 gives the plain score label.
		assertEquals(R.string.summary_sleep_level_3, SleepScoreLevels.getSleepLevelText("5"));
		assertEquals(R.string.summary_sleep_level_2, SleepScoreLevels.getSleepLevelText("6"));
		assertEquals(R.string.summary_sleep_level_2, SleepScoreLevels.getSleepLevelText("7"));
		assertEquals(R.string.summary_sleep_level_1, SleepScoreLevels.getSleepLevelText("8"));
		assertEquals(R.string.summary_sleep_level_1, SleepScoreLevels.getSleepLevelText("10"));
		assertEquals(R.string.SleepScoreLabel, SleepScoreLevels.getSleepLevelText("11"));
	}
}
