/*
 * Checks the sport screen in portrait, a pager of one summary page per day, and in landscape,
 * where day, week, month and year charts show the stored steps. Before each test the user gets a
 * height, a weight and a step aim of 6000, and steps are stored on 5, 8 and 10 March. The activity
 * then opens on 10 March through the "key1" extra, is laid out by ScreenShots, and is destroyed
 * after each test. Turning between portrait and landscape goes through rotate.
 */
package com.ixdevia.iwan2.module.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.sport.page.SportDayPage;
import com.ixdevia.iwan2.module.sport.stats.SportGoalCalculator;
import com.ixdevia.iwan2.module.sport.widget.SportPeriodChartView;
import com.ixdevia.iwan2.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The sport screen opened from the home on 10 Mar 2016, with steps stored on the 5th, 8th and 10th. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SportScreenTest extends DbTestBase {

	/**
	 * Built in the setup and shared by the tests, which read its views and turn it.
	 */
	ActivityController<SportActivity> controller;
	SportActivity activity;
	User user;

	/**
	 * Stores one sport record on the day, starting the given number of hours after the day's date.
	 * Distance is half the steps in integer division, and every record is marked aerobic with a
	 * calorie of 1.
	 */
	void sport(Day day, int hour, int steps) throws Exception {
		Sport sport = new Sport();
		sport.setDay(day);
		sport.setStartTime(new Date(day.getDate().getTime() + hour * 3600000L));
		sport.setStepCount(steps);
		sport.setDistance(steps / 2);
		sport.setAerobics(true);
		sport.setCalorie(1f);
		helper.getSportDao().create(sport);
	}

	@Before
	public void open() throws Exception {
		user = login("u1");
		// Height 170 and weight 60 feed the calorie figure checked on the summary page.
		user.setHeight("170");
		user.setWeight("60");
		helper.getUserDao().update(user);
		new OtherManager(context, helper).saveOther(user, Other.Type.sportAim, "6000");
		sport(day(user, date(2016, 3, 5)), 9, 8000);
		sport(day(user, date(2016, 3, 8)), 9, 3000);
		Day day = day(user, date(2016, 3, 10));
		// Three records on 10 March: 5000 + 6000 + 1000 = 12000 steps, twice the aim of 6000.
		sport(day, 8, 5000);
		sport(day, 12, 6000);
		sport(day, 18, 1000);

		Intent intent = new Intent(context, SportActivity.class).putExtra("key1", date(2016, 3, 10));
		controller = Robolectric.buildActivity(SportActivity.class, intent).setup();
		activity = controller.get();
		// Lays out and draws the screen so pages and charts exist before any test reads them.
		ScreenShots.layout(activity);
	}

	/** Lets the activity release its database helper before the next test opens a new one. */
	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Looks only among the pages the pager currently holds as children; a date without one gives
	 * null.
	 */
	SportDayPage page(Date date) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			SportDayPage page = (SportDayPage) pager.getChildAt(i);
			if (page.date.equals(date)) {
				return page;
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Changes the qualifiers, applies them to the running activity and lays out again, so the
	 * views read next belong to the new orientation.
	 */
	void rotate(String qualifier) {
		RuntimeEnvironment.setQualifiers(qualifier);
		controller.configurationChange();
		ScreenShots.layout(activity);
	}

	@Test
	public void portraitShowsTheChosenDayAndSwipesToItsNeighbours() throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// One page per day from 5 March, the first stored day: index 5 is 10 March, 4 is 9 March
		// and 3 is 8 March.
		assertEquals(5, pager.getCurrentItem());
		SportDayPage page = page(date(2016, 3, 10));
		assertEquals("12000", text(page, R.id.textView_step));
		assertEquals("6000", text(page, R.id.textView_stepAim));
		// 12000 of 6000 steps is 200%.
		assertEquals("200%", text(page, R.id.textView_aimRate));
		// the 18:00 quarter of 1000 steps is not aerobic
		assertEquals("11000", text(page, R.id.textView_aerobicStep));
		// The three distances, 2500 + 3000 + 500 = 6000, are shown as 6.0.
		assertEquals("6.0", text(page, R.id.textView_distance));
		assertEquals("" + SportGoalCalculator.calculateRoundedCalories(60, 170, 12000), text(page, R.id.textView_calorie));
		assertEquals(View.GONE, page.findViewById(R.id.sport_empty_layout).getVisibility());
		// the aerobic steps are explained once, on the first day that has some
		assertEquals(activity.getString(R.string.SportAerobicGuide), ShadowToast.getTextOfLatestToast());
		// The guide flag is stored as the string "false" once the toast has been shown.
		assertEquals("false", Preferences.getAerobicStepGuide(activity));
		ScreenShots.png(activity, "sport_summary");

		// 9 March has no records, so its page shows the empty layout.
		pager.setCurrentItem(4);
		ScreenShots.layout(activity);
		assertEquals(View.VISIBLE, page(date(2016, 3, 9)).findViewById(R.id.sport_empty_layout).getVisibility());
		pager.setCurrentItem(3);
		ScreenShots.layout(activity);
		assertEquals("3000", text(page(date(2016, 3, 8)), R.id.textView_step));
		// the swiped day is the one the charts open on
		assertEquals(date(2016, 3, 8), activity.intentExtras.getSerializable("key1"));
	}

	@Test
	public void landscapeChartsShowOneBarPerStoredDayAndTheTappedValue() throws Exception {
		rotate("+land");
		assertEquals("2016-03-10 Thu", text(activity.getWindow().getDecorView(), R.id.textView_1));
		assertEquals("Steps: 12000", text(activity.getWindow().getDecorView(), R.id.textView_2));
		ScreenShots.png(activity, "sport_day");

		activity.findViewById(R.id.radio_week).performClick();
		SportPeriodChartView week = (SportPeriodChartView) activity.findViewById(R.id.chartView2);
		// The bar count is kept to compare with after the week tab is shown again.
		int bars = week.getMainSeries().getPoints().size();
		int stored = 0;
		for (ChartPoint bar : week.getMainSeries().getPoints()) {
			if (bar.getY(0) > 0) {
				stored++;
				// days at or over the aim of 6000 are marked
				assertEquals(bar.getY(0) >= 6000, bar.getDrawable() != null);
			}
		}
		// Three bars have steps: 5, 8 and 10 March.
		assertEquals(3, stored);
		ScreenShots.layout(activity);
		View root = activity.getWindow().getDecorView();
		assertEquals("Mar 5 ~ Mar 10", text(root, R.id.textView_1));
		// (8000 + 3000 + 12000) / 3 = 7666.67, shown as 7666, so days without steps are left out
		// of the average.
		assertEquals("Average steps: 7666", text(root, R.id.textView_2));
		assertEquals("Active", text(root, R.id.textView_weekSportType));

		// Tapping the 8 March bar fills the view's stepText and dateText fields.
		ScreenShots.tap(week, date(2016, 3, 8).getTime());
		assertEquals("3000 steps", ScreenShots.field(week, "stepText"));
		assertEquals("2016/3/8 Tue", ScreenShots.field(week, "dateText"));
		ScreenShots.png(activity, "sport_week");

		// visiting the tab again neither stacks bars nor moves the loaded range
		activity.findViewById(R.id.radio_month).performClick();
		ScreenShots.png(activity, "sport_month");
		activity.findViewById(R.id.radio_week).performClick();
		// The bar count matches the one from before the month tab, so the week was not loaded a
		// second time.
		assertEquals(bars, week.getMainSeries().getPoints().size());
		activity.findViewById(R.id.radio_year).performClick();
		ScreenShots.png(activity, "sport_year");

		// Back on the charts asks for portrait, the turn shows the summary again
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back does not close the screen here; it only asks for portrait, and rotate then applies
		// the turn.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		rotate("+port");
		// In portrait the chart view is gone and the pager page for 10 March is back.
		assertNull(activity.findViewById(R.id.chartView2));
		assertNotNull(page(date(2016, 3, 10)));
	}

	@Test
	public void scrollingBackToTheFirstBarAddsEarlierDaysOnlyOnce() throws Exception {
		// 1 January is expected to appear only after the week or month chart scrolls back to the
		// 20 January bar.
		sport(day(user, date(2016, 1, 1)), 9, 4000);
		sport(day(user, date(2016, 1, 20)), 9, 4000);
		rotate("+land");
		// The same scroll check runs for the week chart and then for the month chart.
		for (int id : new int[] { R.id.radio_week, R.id.radio_month }) {
			activity.findViewById(id).performClick();
			ScreenShots.layout(activity);
			SportPeriodChartView chart = (SportPeriodChartView) activity.findViewById(id == R.id.radio_week ? R.id.chartView2 : R.id.chartView3);
			// the first bar is the 20 January record; showing it loads the weeks before it, with 1 January
			chart.getAreas().get(0).getXAxis().getScale().setWindow(date(2016, 1, 20).getTime(), 6.5 * 86400000.0);
			ScreenShots.layout(activity);
			Set<Double> days = new HashSet<Double>();
			for (ChartPoint bar : chart.getMainSeries().getPoints()) {
				// A day loaded twice makes HashSet.add return false and fails with that day's
				// date.
				assertTrue(new Date((long) bar.getX()).toString(), days.add(bar.getX()));
			}
			// The scroll brought in 1 January.
			assertTrue(days.contains((double) date(2016, 1, 1).getTime()));
		}
	}
}
