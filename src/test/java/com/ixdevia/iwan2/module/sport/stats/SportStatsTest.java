/*
 * Stores sport records for a logged-in user through the DAO, then reads them back three ways. The
 * daily summary and daily loader merge records into quarter-hour buckets and mark active steps.
 * The weekly, monthly and yearly loaders total steps per day or per month. The goal calculator
 * falls back to defaults when the user has no aim and a zero body.
 */
package com.ixdevia.iwan2.module.sport.stats;

import static org.junit.Assert.assertEquals;

import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DbTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** The rules of the sport statistics: 15-minute buckets, active steps and the day/month grouping. */
@RunWith(RobolectricTestRunner.class)
public class SportStatsTest extends DbTestBase {

	static final long MINUTE = 60 * 1000L;

	/**
	 * Stores one record that starts minuteOfDay minutes after the day's start. Distance is half
	 * the steps by integer division, so 600, 500, 900 and 1000 steps give 300 + 250 + 450 + 500 =
	 * 1500.
	 */
	void sport(Day day, int minuteOfDay, int steps) throws Exception {
		Sport sport = new Sport();
		sport.setDay(day);
		sport.setStartTime(new Date(day.getDate().getTime() + minuteOfDay * MINUTE));
		sport.setStepCount(steps);
		sport.setDistance(steps / 2);
		// The stored flag is set for 600 and 900, yet the summary reports only 1100 as active, so
		// activity is judged on the merged bucket total and not on this flag.
		sport.setAerobics(steps > 500);
		sport.setCalorie(1f);
		helper.getSportDao().create(sport);
	}

	@Test
	public void daySummaryBucketsQuarterHoursAndCountsOnlyBucketsOver1000AsActive() throws Exception {
		User user = login("u1");
		user.setHeight("170");
		user.setWeight("60");
		helper.getUserDao().update(user);
		Day day = day(user, date(2016, 3, 10));
		sport(day, 8 * 60, 600);
		sport(day, 8 * 60 + 10, 500); // same bucket as 08:00: 1100 steps, active
		// 08:20 falls in the 08:15 bucket, which holds these 900 steps alone.
		sport(day, 8 * 60 + 20, 900);
		sport(day, 9 * 60, 1000); // exactly 1000 is not active

		DailySportSummary summary = new DailySportSummary(context, helper, date(2016, 3, 10));
		summary.load();
		assertEquals(3, summary.getSports().size());
		assertEquals(1100, (int) summary.getSports().get(0).getStepCount());
		org.junit.Assert.assertTrue(summary.getSports().get(0).getAerobics());
		assertEquals(3000, summary.stepCount);
		assertEquals("1100", summary.getAerobicStep());
		assertEquals(1500, summary.distance);
		assertEquals(SportGoalCalculator.calculateRoundedCalories(60, 170, 3000), summary.calories);

		DailySportLoader loader = new DailySportLoader(context, helper, date(2016, 3, 10));
		loader.loadSports();
		assertEquals(3, loader.getSportList().size());
		assertEquals("Steps: 3000", loader.getSubtitle());
	}

	@Test
	public void rangeLoadersGiveOneTotalPerStoredDayAndYearlyTheMonthlyMeanOfDailyTotals() throws Exception {
		User user = login("u1");
		sport(day(user, date(2016, 1, 30)), 60, 4000);
		Day jan31 = day(user, date(2016, 1, 31));
		sport(jan31, 60, 3000);
		sport(jan31, 120, 2000);
		sport(day(user, date(2016, 2, 2)), 60, 3000);
		// Another user's steps on a shared date must stay out of u1's totals; logging u1 in again
		// below makes u1 the current user for the loaders.
		sport(day(login("u2"), date(2016, 1, 31)), 60, 9999);
		login("u1");

		// The 4000-step day lies before the range start and the day between has no record, so only
		// two points come back.
		List<SportPoint> days = new WeeklySportLoader(context, helper, date(2016, 2, 2))
				.loadRecords(date(2016, 1, 31), date(2016, 2, 2));
		assertEquals(2, days.size());
		assertEquals(date(2016, 1, 31), days.get(0).date);
		assertEquals(5000, days.get(0).stepCount);
		assertEquals(3000, days.get(1).stepCount);
		assertEquals(days.size(), new MonthlySportLoader(context, helper, date(2016, 2, 2))
				.loadRecords(date(2016, 1, 31), date(2016, 2, 2)).size());

		List<SportPoint> months = new YearlySportLoader(context, helper, date(2016, 2, 2)).loadRecords();
		assertEquals(2, months.size());
		// The first month averages its two daily totals: (4000 + 5000) / 2 = 4500.
		assertEquals(4500, months.get(0).stepCount);
		assertEquals(3000, months.get(1).stepCount);
	}

	@Test
	public void goalFollowsTheStoredAimAndTheUsersBody() throws Exception {
		User user = login("u1");
		user.setHeight("0");
		user.setWeight("0");
		helper.getUserDao().update(user);
		SportGoalCalculator goal = new SportGoalCalculator(context, helper);
		// no aim: 10000 steps, height 100 and weight 25 stand in for zero
		assertEquals(10000, goal.getStepTarget());
		assertEquals(3333, goal.getDistance());
		// This works out to about 130, and the delta of 1 absorbs rounding.
		assertEquals(Math.round(2.21 * 25 * 0.708 * 3333.33 / 1000), goal.getCalories(), 1);

		new com.ixdevia.iwan2.common.server.OtherManager(context, helper)
				.saveOther(user, com.ixdevia.iwan2.common.db.entity.Other.Type.sportAim, "8000");
		// A new calculator is built after saving the aim, so the check holds whether or not an
		// existing one keeps what it read earlier.
		assertEquals(8000, new SportGoalCalculator(context, helper).getStepTarget());
	}
}
