/*
 * Builds the landscape statistics screen for the date stored under "key1" in the host's intent
 * extras. createView creates the week, month and year loaders, reads the daily step goal, wires
 * the four radio buttons that switch TabHost tabs, and sets up the day pager; each later tab
 * change redraws its chart from the database. DayPagerAdapter and the range and page listeners
 * read the package-private fields and call back into selectPage, setSportLevel, drawWeekBars and
 * drawMonthBars. binding must exist before setupPager runs, and dateRange must exist before the
 * adapter is built.
 */
package com.ixdevia.iwan2.module.sport.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.day.DaySportView;
import com.ixdevia.iwan2.module.sport.stats.MonthlySportLoader;
import com.ixdevia.iwan2.module.sport.stats.SportPoint;
import com.ixdevia.iwan2.module.sport.stats.WeeklySportLoader;
import com.ixdevia.iwan2.module.sport.stats.YearlySportLoader;
import com.ixdevia.iwan2.module.sport.holder.StatisticsView;
import com.ixdevia.iwan2.util.DebugLog;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Landscape statistics screen: a day pager plus week, month and year charts, switched by radio
 * buttons through the TabHost.
 */
public class SportChartFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {

	/**
	 * Host activity; the code that reads the date casts it to SportActivity, so this fragment
	 * needs that activity.
	 */
	DatabaseActivity activity;
	/**
	 * Views shared with the adapter and listener classes, which write the title and subtitle
	 * directly.
	 */
	StatisticsView binding;
	/**
	 * Index of the last selected day page; DayPagerAdapter compares newly created pages against
	 * it.
	 */
	int currentPage;
	/**
	 * Set in createView; cleared only by DayPagerAdapter once it creates the page at currentPage
	 * and writes the header from it.
	 */
	boolean pendingSelect;
	/**
	 * First and last day covered by the day pager; index 0 is page 0.
	 */
	Date[] dateRange;
	WeeklySportLoader weekStats;
	MonthlySportLoader monthStats;
	YearlySportLoader yearStats;

	private LayoutInflater inflater;
	/**
	 * Daily step goal; bars that reach it get the highlighted drawable.
	 */
	private Long aimSteps;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (DatabaseActivity) getActivity();
		this.inflater = inflater;
		// Set before setupPager, whose selectPage call can run before any page view exists.
		pendingSelect = true;

		Date date = (Date) ((SportActivity) activity).intentExtras.getSerializable("key1");
		try {
			weekStats = new WeeklySportLoader(activity, activity.getDatabaseHelper(), date);
			monthStats = new MonthlySportLoader(activity, activity.getDatabaseHelper(), date);
			yearStats = new YearlySportLoader(activity, activity.getDatabaseHelper(), date);

			// The goal is the stored sportAim value parsed as a long, or 10000 when none is
			// stored.
			Other ot = new OtherManager(activity, activity.getDatabaseHelper()).findOther(null, Type.sportAim);
			if (ot == null) {
				aimSteps = 10000l;
			} else {
				aimSteps = Long.valueOf(ot.getValue());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		binding = new StatisticsView(activity, inflater);
		binding.view.findViewById(R.id.btn_back).setOnClickListener(this);

		binding.dayButton.setOnCheckedChangeListener(this);
		binding.weekButton.setOnCheckedChangeListener(this);
		binding.monthButton.setOnCheckedChangeListener(this);
		binding.yearButton.setOnCheckedChangeListener(this);
		// Checked after the listeners are attached so onCheckedChanged underlines the day label.
		// The tab listener is attached only afterwards, so this first switch does not reach
		// onTabChanged.
		binding.dayButton.setChecked(true);

		setupPager();

		binding.tabHost.setOnTabChangedListener(this);

		return binding.view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();
			break;
		}
	}

	/**
	 * The same as the Back key: the activity then turns back to portrait.
	 */
	public void goBack() {
		activity.simulateBackPress();
	}

	@Override
	public void onTabChanged(String tabId) {
		try {
			// The day tab only refreshes the header from the current page; the other tabs query
			// and redraw their chart on every switch.
			if ("day".equals(tabId)) {
				selectPage(binding.dayPager.getCurrentItem());
			} else if ("week".equals(tabId)) {
				loadWeekChart();
			} else if ("month".equals(tabId)) {
				loadMonthChart();
			} else if ("year".equals(tabId)) {
				loadYearChart();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts, and its branch gives the underline flag to exactly
		// one button. The tab tags here must match the ones tested in onTabChanged.
		if (isChecked) {
			if (R.id.radio_day == buttonView.getId()) {
				binding.dayButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
				binding.weekButton.getPaint().setFlags(0);
				binding.monthButton.getPaint().setFlags(0);
				binding.yearButton.getPaint().setFlags(0);
				binding.tabHost.setCurrentTabByTag("day");
			} else if (R.id.radio_week == buttonView.getId()) {
				binding.dayButton.getPaint().setFlags(0);
				binding.weekButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
				binding.monthButton.getPaint().setFlags(0);
				binding.yearButton.getPaint().setFlags(0);
				binding.tabHost.setCurrentTabByTag("week");
			} else if (R.id.radio_month == buttonView.getId()) {
				binding.dayButton.getPaint().setFlags(0);
				binding.weekButton.getPaint().setFlags(0);
				binding.monthButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
				binding.yearButton.getPaint().setFlags(0);
				binding.tabHost.setCurrentTabByTag("month");
			} else if (R.id.radio_year == buttonView.getId()) {
				binding.dayButton.getPaint().setFlags(0);
				binding.weekButton.getPaint().setFlags(0);
				binding.monthButton.getPaint().setFlags(0);
				binding.yearButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
				binding.tabHost.setCurrentTabByTag("year");
			}
		}
	}

	private void setupPager() {
		Date date = (Date) ((SportActivity) activity).intentExtras.getSerializable("key1");

		try {
			dateRange = new DayManager(activity, activity.getDatabaseHelper()).getDateRange(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Widen the stored range so that it contains the requested date
		if (dateRange[0] == null || date.before(dateRange[0])) {
			// Example: a stored range of 1–10 Mar and a date of 15 Mar widen the range to 1–15
			// Mar.
			dateRange[0] = date;
		}
		if (dateRange[1] == null || date.after(dateRange[1])) {
			dateRange[1] = date;
		}
		int pageSize = getPageCount();
		DayPagerAdapter dayAdapter = new DayPagerAdapter(this, pageSize);
		// Set before the adapter so that later swipes call selectPage.
		binding.dayPager.setOnPageChangeListener(new PageChangeListener(this));
		binding.dayPager.setAdapter(dayAdapter);

		int pageIndex = getPageIndex(date);

		binding.dayPager.setCurrentItem(pageIndex);
		// Also called directly; if that page view is not created yet, the adapter fills the header
		// later through pendingSelect.
		selectPage(pageIndex);
	}

	private int getPageCount() {
		// Each end is moved to local wall-clock time by its own zone offset (minutes, positive
		// west of UTC), and whole days are then counted inclusively. Example: 1 Mar 00:00 to 3 Mar
		// 00:00 local is 2 full days, so 3 pages.
		int pageSize = (int) ((dateRange[1].getTime() - dateRange[1].getTimezoneOffset() * 60 * 1000l - dateRange[0]
				.getTime() + dateRange[0].getTimezoneOffset() * 60 * 1000l) / (24 * 3600 * 1000)) + 1;
		DebugLog.log("pageSize = " + pageSize, DebugLog.getTag());
		return pageSize;
	}

	private int getPageIndex(Date date) {
		// Uses the same local-time conversion without the +1, and integer division drops the time
		// of day. Example: 3 Mar 18:00 with a range starting 1 Mar gives index 2.
		int pageIndex = (int) ((date.getTime() - date.getTimezoneOffset() * 60 * 1000l - dateRange[0].getTime() + dateRange[0]
				.getTimezoneOffset() * 60 * 1000l) / (24 * 3600 * 1000));

		return pageIndex;
	}

	void selectPage(int index) {
		currentPage = index;
		// Only pages the pager has created are children; if the chosen page is not among them, the
		// header stays as it was.
		for (int i = 0; i < binding.dayPager.getChildCount(); i++) {
			DaySportView child = (DaySportView) binding.dayPager.getChildAt(i);
			if (index == (Integer) child.getTag()) {
				binding.titleView.setText(child.getServer().getTitle());
				binding.subtitleView.setText(child.getServer().getSubtitle());
			}
		}

	}

	final void setSportLevel(TextView level, int sport) {
		// The thresholds are fixed and do not use aimSteps: under 6000 is sedentary, 6000 to 9999
		// is SportTypeActivity, and 10000 and up is athletic. An average of 7500 shows the
		// SportTypeActivity label.
		if (sport < 6000) {
			level.setText(activity.getString(R.string.SportTypeSedentary));
		} else if (sport < 10000) {
			level.setText(activity.getString(R.string.SportTypeActivity));
		} else {
			level.setText(activity.getString(R.string.SportTypeAthletic));
		}
	}

	private void loadWeekChart() throws SQLException {
		Calendar endCal = Calendar.getInstance();
		// The loaded range ends 5 days after the selected date.
		weekStats.range[0].setTime((Date) ((SportActivity) activity).intentExtras.getSerializable("key1"));
		weekStats.range[0].add(Calendar.DATE, 5);
		endCal.setTime(weekStats.range[0].getTime());
		// The query covers the 60 days before that end. Example: a selected 20 Jun gives 26 Apr to
		// 25 Jun.
		endCal.add(Calendar.DATE, -60);

		List<SportPoint> recordList;

		recordList = weekStats.loadRecords(endCal.getTime(), weekStats.range[0].getTime());

		// A new listener each time, so its lastStart starts again at zero.
		binding.weekView.chartView.setCameraListener(new WeekRangeListener(this));
		// Cleared first because drawWeekBars only appends.
		binding.weekView.series.getPoints().clear();
		drawWeekBars(recordList);

		Calendar c = Calendar.getInstance();
		c.setTime((Date) ((SportActivity) activity).intentExtras.getSerializable("key1"));
		c.add(Calendar.DATE, -6);
		// Show about one week ending on the selected date
		binding.weekView.chartView.getAreas().get(0).getXAxis().getScale()
				.setWindow(c.getTimeInMillis(), 6.5 * 1000.0 * 60.0 * 60.0 * 24.0);
	}

	/**
	 * Appends one bar per day. It starts at the earlier of the first record and 15 days before the
	 * last record, and ends at the last record; with no records it walks weekStats.range. Records
	 * must be sorted by date and share the walk's time of day, because a day matches only when its
	 * Date equals the record's exactly.
	 */
	void drawWeekBars(List<SportPoint> recordList) {
		ChartSeries weekSeries = binding.weekView.series;
		Calendar c = Calendar.getInstance();

		SportPoint lastPoint = null;
		if (recordList.size() > 0) {
			c.setTime(recordList.get(0).date);
			lastPoint = recordList.get(recordList.size() - 1);
			Calendar t = Calendar.getInstance();
			t.setTime(lastPoint.date);
			t.add(Calendar.DATE, -15);

			if (t.before(c)) {
				c = t;
			}
		} else {
			c.setTime(weekStats.range[0].getTime());
		}

		// One bar per day; days without a record get an empty bar
		for (int i = 0; c.getTime().compareTo(lastPoint == null ? weekStats.range[1].getTime() : lastPoint.date) <= 0; c
				.add(Calendar.DATE, 1)) {
			// i moves to the next record only after a match, and never past the last record.
			// Example: records on 10 and 12 Jun start the walk on 28 May; 28 May to 9 Jun and 11
			// Jun get zero bars.
			SportPoint point = recordList.get(i);
			if (c.getTime().compareTo(point.date) == 0) {
				int record;
				// Negative step counts are drawn as zero.
				if (point.stepCount < 0) {
					record = 0;
				} else {
					record = point.stepCount;
				}
				ChartPoint yp = new ChartPoint((double) c.getTimeInMillis(), record);
				yp.setTag(point);
				// Highlighted at or above the goal.
				if (record >= aimSteps) {
					yp.setDrawable(getResources().getDrawable(R.drawable.rectangle_pommel_2));
				}
				weekSeries.getPoints().add(yp);
				if (i < recordList.size() - 1) {
					i++;
				}
			} else {
				ChartPoint yp = new ChartPoint((double) c.getTimeInMillis(), 0);
				weekSeries.getPoints().add(yp);
			}
		}
	}

	private void loadMonthChart() throws SQLException {
		Calendar endCal = Calendar.getInstance();
		// As in the week chart, the loaded range ends 5 days after the selected date.
		monthStats.range[0].setTime((Date) ((SportActivity) activity).intentExtras.getSerializable("key1"));
		monthStats.range[0].add(Calendar.DATE, 5);
		endCal.setTime(monthStats.range[0].getTime());
		endCal.add(Calendar.DATE, -60);

		List<SportPoint> recordList;

		recordList = monthStats.loadRecords(endCal.getTime(), monthStats.range[0].getTime());

		binding.monthView.chartView.setCameraListener(new MonthRangeListener(this));
		binding.monthView.series.getPoints().clear();
		drawMonthBars(recordList);

		Calendar c = Calendar.getInstance();
		c.setTime((Date) ((SportActivity) activity).intentExtras.getSerializable("key1"));
		c.add(Calendar.DATE, -29);
		// Show about one month ending on the selected date
		binding.monthView.chartView.getAreas().get(0).getXAxis().getScale()
				.setWindow(c.getTimeInMillis(), 29.5 * 1000.0 * 60.0 * 60.0 * 24.0);
	}

	/**
	 * Same day-by-day walk as drawWeekBars, but it starts at most 35 days before the last record
	 * and highlights only counts strictly above the goal. Example: records from 20 to 30 Jun start
	 * the walk on 26 May.
	 */
	final void drawMonthBars(List<SportPoint> recordList) {
		ChartSeries monthSeries = binding.monthView.series;

		DebugLog.log(JSON.toJSONString(recordList), DebugLog.getTag());
		Calendar c = Calendar.getInstance();
		SportPoint lastPoint = null;
		if (recordList.size() > 0) {
			c.setTime(recordList.get(0).date);
			lastPoint = recordList.get(recordList.size() - 1);
			Calendar t = Calendar.getInstance();
			t.setTime(lastPoint.date);
			t.add(Calendar.DATE, -35);

			if (t.before(c)) {
				c = t;
			}
		} else {
			c.setTime(monthStats.range[0].getTime());
		}

		for (int i = 0; c.getTime().compareTo(lastPoint == null ? monthStats.range[1].getTime() : lastPoint.date) <= 0; c
				.add(Calendar.DATE, 1)) {
			SportPoint point = recordList.get(i);
			if (c.getTime().compareTo(point.date) == 0) {
				int record;
				if (point.stepCount < 0) {
					record = 0;
				} else {
					record = point.stepCount;
				}
				ChartPoint yp = new ChartPoint((double) c.getTimeInMillis(), record);
				yp.setTag(point);
				if (record > aimSteps) {
					yp.setDrawable(getResources().getDrawable(R.drawable.rectangle_pommel_2));
				}
				monthSeries.getPoints().add(yp);
				if (i < recordList.size() - 1) {
					i++;
				}
			} else {
				ChartPoint yp = new ChartPoint((double) c.getTimeInMillis(), 0);
				monthSeries.getPoints().add(yp);
			}
		}
	}

	private void loadYearChart() throws SQLException {
		// The yearly loader takes no date range here; its records are matched to months below.
		List<SportPoint> recordList = yearStats.loadRecords();
		binding.yearView.chartView.setCameraListener(new YearRangeListener(this));
		binding.yearView.typeLabel.setText(yearStats.getLabel());

		ChartSeries yearSeries = binding.yearView.series;
		yearSeries.getPoints().clear();

		Calendar c = Calendar.getInstance();
		SportPoint lastPoint = null;
		if (recordList.size() > 0) {
			c.setTime(recordList.get(0).date);
			// Bars are keyed by the first day of each month, keeping the record's time of day. The
			// walk starts at the earlier of the first record's month and 15 months before the last
			// record's month. Example: records from Mar to Aug start at the May of the year
			// before, giving 16 bars.
			c.set(Calendar.DAY_OF_MONTH, 1);
			lastPoint = recordList.get(recordList.size() - 1);
			Calendar t = Calendar.getInstance();
			t.setTime(lastPoint.date);
			t.set(Calendar.DAY_OF_MONTH, 1);
			t.add(Calendar.MONTH, -15);

			if (t.before(c)) {
				c = t;
			}
		} else {
			c.setTime(yearStats.range[0].getTime());
		}

		// One bar per month, compared by the first day of the month
		Calendar m = Calendar.getInstance();
		for (int i = 0; c.getTime().compareTo(lastPoint == null ? yearStats.range[1].getTime() : lastPoint.date) <= 0; c
				.add(Calendar.MONTH, 1)) {
			SportPoint point = recordList.get(i);
			m.setTime(point.date);
			m.set(Calendar.DAY_OF_MONTH, 1);
			if (m.getTimeInMillis() == c.getTimeInMillis()) {
				int record;
				if (point.stepCount < 0) {
					record = 0;
				} else {
					record = point.stepCount;
				}
				ChartPoint yp = new ChartPoint((double) c.getTimeInMillis(), record);
				yp.setTag(point);
				if (record > aimSteps) {
					yp.setDrawable(getResources().getDrawable(R.drawable.rectangle_pommel_2));
				}
				yearSeries.getPoints().add(yp);
				if (i < recordList.size() - 1) {
					i++;
				}
			} else {
				ChartPoint yp = new ChartPoint((double) c.getTimeInMillis(), 0);
				yearSeries.getPoints().add(yp);
			}
		}

		// The window starts at yearStats.range[1] and is as wide as the longest year, 366 days.
		binding.yearView.chartView.getAreas().get(0).getXAxis().getScale()
				.setWindow(yearStats.range[1].getTimeInMillis(),
						(double) c.getMaximum(Calendar.DAY_OF_YEAR) * 1000.0 * 60.0 * 60.0 * 24.0);
	}
}
