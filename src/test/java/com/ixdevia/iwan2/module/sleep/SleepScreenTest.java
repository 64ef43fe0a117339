/*
 * Checks the sleep screen in portrait, where a pager shows one summary page per day, and in
 * landscape, where day, week, month and year charts replace it. Each test starts from two stored
 * sleeps, 300 minutes on 8 March and 420 minutes on 10 March. The activity opens on 10 March
 * through the "key1" extra and is destroyed after each test. ScreenShots lays the screen out and
 * draws it before views are read, and writes PNG files along the way.
 */
package com.ixdevia.iwan2.module.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.HeartRate;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.SleepState.State;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.sleep.view.SleepSummaryPage;
import com.ixdevia.iwan2.module.sleep.widget.SleepWeekChartView;
import com.ixdevia.iwan2.module.sport.ScreenShots;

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

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The sleep screen opened from the home on 10 Mar 2016, with sleeps stored for the 8th and the 10th. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SleepScreenTest extends DbTestBase {

	/**
	 * Milliseconds in a minute, for building times.
	 */
	static final long MINUTE = 60000L;
	ActivityController<SleepActivity> controller;
	SleepActivity activity;
	User user;

	/** A sleep from 23:00 the evening before, its states one after another, a heart rate each half hour. */
	void sleep(Day day, float score, Object... stateMinutes) throws Exception {
		Sleep sleep = new Sleep();
		sleep.setDay(day);
		// The day's date minus an hour: 23:00 on the evening before, the start time the page
		// shows.
		long t = day.getDate().getTime() - 60 * MINUTE;
		sleep.setStartTime(new Date(t));
		sleep.setScore(score);
		helper.getSleepDao().create(sleep);
		// Running sum of minutes; each state starts where the previous one ended, so states never
		// overlap or leave gaps.
		int total = 0;
		for (int i = 0; i < stateMinutes.length; i += 2) {
			SleepState state = new SleepState();
			state.setSleep(sleep);
			state.setState((State) stateMinutes[i]);
			state.setStartTime(new Date(t + total * MINUTE));
			// The arguments come in pairs, a State then its minutes; an odd count would fail on
			// the missing minutes.
			total += (Integer) stateMinutes[i + 1];
			state.setEndTime(new Date(t + total * MINUTE));
			helper.getSleepStateDao().create(state);
		}
		// One reading each 30 minutes from the start. For the 420-minute sleep that is 14
		// readings, and m % 20 alternates 0 and 10, so the values alternate 55 and 65.
		for (int m = 0; m < total; m += 30) {
			HeartRate rate = new HeartRate();
			rate.setSleep(sleep);
			rate.setTime(new Date(t + m * MINUTE));
			rate.setValue(55 + m % 20);
			helper.getHeartRateDao().create(rate);
		}
		// The end and total are known only after the states. The sleep is therefore created first,
		// giving the states something to refer to, and updated here.
		sleep.setEndTime(new Date(t + total * MINUTE));
		sleep.setTotalDuration(total);
		helper.getSleepDao().update(sleep);
	}

	@Before
	public void open() throws Exception {
		user = login("u1");
		// 8 March: 200 + 100 = 300 minutes. 10 March: 120 + 95 + 60 + 80 + 20 + 45 = 420 minutes,
		// shown as 07h00'.
		sleep(day(user, date(2016, 3, 8)), 5f, State.shallow, 200, State.deep, 100);
		sleep(day(user, date(2016, 3, 10)), 8f, State.shallow, 120, State.deep, 95, State.dream, 60,
				State.shallow, 80, State.wake, 20, State.deep, 45);

		Intent intent = new Intent(context, SleepActivity.class).putExtra("key1", date(2016, 3, 10));
		controller = Robolectric.buildActivity(SleepActivity.class, intent).setup();
		activity = controller.get();
		// Pages and charts are laid out and drawn before any test reads them.
		ScreenShots.layout(activity);
	}

	/** Lets the activity release its database helper before the next test opens a new one. */
	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Searches only the pages the pager currently holds as children; a date without one gives
	 * null.
	 */
	SleepSummaryPage page(Date date) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			SleepSummaryPage page = (SleepSummaryPage) pager.getChildAt(i);
			if (page.date.equals(date)) {
				return page;
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void portraitShowsTheDaysSleepsWithTheirStagesAndLevel() throws Exception {
		SleepSummaryPage page = page(date(2016, 3, 10));
		assertEquals("2016-03-10 Thu", text(page, R.id.btn_back));
		assertEquals("07h00'", text(page, R.id.textView_duration));
		assertEquals("23:00", text(page, R.id.textView_startTime));
		assertEquals("Good", text(page, R.id.textView_qualitytitle));
		ListView list = (ListView) page.findViewById(R.id.listView);
		// One sleep on the day gives one row.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Light is both shallow spans, 120 + 80 = 200 minutes; deep is 95 + 45 = 140; awake is the
		// 20-minute wake.
		assertEquals("Light:03h20'", text(row, R.id.textView_shallow));
		assertEquals("Deep:02h20'", text(row, R.id.textView_deep));
		assertEquals("Awake:00h20'", text(row, R.id.textView_wakeup));
		assertEquals(View.GONE, page.findViewById(R.id.sleep_empty_layout).getVisibility());
		ScreenShots.png(activity, "sleep_summary");

		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		ScreenShots.layout(activity);
		assertEquals(View.VISIBLE, page(date(2016, 3, 9)).findViewById(R.id.sleep_empty_layout).getVisibility());
		// Moving the pager writes the shown day back into the extras under "key1".
		assertEquals(date(2016, 3, 9), activity.intentExtras.getSerializable("key1"));
	}

	@Test
	public void landscapeChartsShowTheNightAndOneBarPerStoredDay() throws Exception {
		// A sleep aim of 420 minutes, saved before the turn so the charts read it.
		new OtherManager(context, helper).saveOther(user, Other.Type.sleepAim, "420");
		RuntimeEnvironment.setQualifiers("+land");
		// Rebuilds the activity's views in landscape, which shows the charts.
		controller.configurationChange();
		ScreenShots.layout(activity);
		View root = activity.getWindow().getDecorView();
		assertEquals("2016-03-10 Thu", text(root, R.id.textView_1));
		assertEquals("Sleep: 07h00'", text(root, R.id.textView_2));
		// Deep is 140 of 420 minutes: 140 * 100 / 420 = 33.3, shown as 33%.
		assertEquals("33%", text(root, R.id.textView_deepRate));
		ScreenShots.png(activity, "sleep_day");

		activity.findViewById(R.id.radio_week).performClick();
		SleepWeekChartView week = (SleepWeekChartView) activity.findViewById(R.id.chartView2);
		int stored = 0;
		for (ChartPoint bar : week.getMainSeries().getPoints()) {
			// Only days with sleep have a height above zero; the other bars of the week are empty.
			if (bar.getY(0) > 0) {
				stored++;
				// bars are hours; the aim of 420 minutes is 7 hours
				assertEquals(bar.getY(0) >= 7, bar.getDrawable() != null);
			}
		}
		assertEquals(2, stored);
		ScreenShots.layout(activity);
		assertEquals("Mar 5 ~ Mar 10", text(root, R.id.textView_1));
		// (300 + 420) / 2 = 360 minutes, shown as 06h00'; the empty days do not count.
		assertEquals("Average sleep: 06h00'", text(root, R.id.textView_2));

		// Taps the chart at the x value of 10 March; the view's dateText field then holds that
		// day.
		ScreenShots.tap(week, date(2016, 3, 10).getTime());
		assertEquals("2016/3/10 Thu", ScreenShots.field(week, "dateText"));
		ScreenShots.png(activity, "sleep_week");

		activity.findViewById(R.id.radio_month).performClick();
		ScreenShots.png(activity, "sleep_month");
		activity.findViewById(R.id.radio_year).performClick();
		ScreenShots.png(activity, "sleep_year");
	}

	@Test
	public void scrollingBackToTheFirstBarAddsEarlierDaysOnlyOnce() throws Exception {
		// 1 January is expected to appear only after the chart is scrolled back to the 20 January
		// bar.
		sleep(day(user, date(2016, 1, 1)), 6f, State.deep, 300);
		sleep(day(user, date(2016, 1, 20)), 6f, State.deep, 300);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		ScreenShots.layout(activity);
		for (int id : new int[] { R.id.radio_week, R.id.radio_month }) {
			activity.findViewById(id).performClick();
			ScreenShots.layout(activity);
			ChartView chart = (ChartView) activity.findViewById(id == R.id.radio_week ? R.id.chartView2 : R.id.chartView3);
			// the first bar is the 20 January sleep; showing it loads the weeks before it, with 1 January
			chart.getAreas().get(0).getXAxis().getScale().setWindow(date(2016, 1, 20).getTime(), 5.616E08);
			ScreenShots.layout(activity);
			Set<Double> days = new HashSet<Double>();
			for (ChartPoint bar : chart.getSeries().get(0).getPoints()) {
				// HashSet.add returns false for an x already seen, so a day loaded twice fails
				// with its date as the message.
				assertTrue(new Date((long) bar.getX()).toString(), days.add(bar.getX()));
			}
			// 1 January was loaded by the scroll.
			assertTrue(days.contains((double) date(2016, 1, 1).getTime()));
		}
	}
}
