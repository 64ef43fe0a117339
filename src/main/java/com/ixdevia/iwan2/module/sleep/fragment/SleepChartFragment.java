/*
 * Shows sleep history for the day carried under "key1" in four tabs driven by radio buttons. The
 * day tab is a pager of SleepDetailView pages, and the week, month and year tabs are bar charts.
 * createView builds the three loaders from the activity's database helper, wires the radios, and
 * sets up the pager over every day from the first to the last stored day, widened to include the
 * selected day. Each chart tab clears its series when chosen and fills it with one point per day
 * or month, with a zero where no record exists. The week and month listeners later call the
 * populate methods again to append older days, and all tabs share the header texts qualityText and
 * subtitle.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TabHost;

import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.holder.SleepStatisticsView;
import com.ixdevia.iwan2.module.sleep.stats.SleepMonthAverage;
import com.ixdevia.iwan2.module.sleep.stats.SleepMonthLoader;
import com.ixdevia.iwan2.module.sleep.stats.SleepMonthStats;
import com.ixdevia.iwan2.module.sleep.stats.SleepRangeLoader;
import com.ixdevia.iwan2.module.sleep.stats.SleepRecord;
import com.ixdevia.iwan2.module.sleep.view.SleepDetailView;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepChartFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {

	/**
	 * Set in createView; it is cast to SleepActivity wherever intentExtras is read.
	 */
	DatabaseActivity activity;
	
	private LayoutInflater layoutInflater;

	/**
	 * Loader for the week chart; its dateRange calendars bound the walk when a query returns
	 * nothing.
	 */
	SleepRangeLoader weekStats;

	/**
	 * Loader for the month chart, also queried by MonthChartListener when older days are needed.
	 */
	SleepMonthStats monthStats;

	private SleepMonthLoader yearStats;

	// layout holder object
	SleepStatisticsView chartLayout;

	/**
	 * Stays true until the pager builds the focused page and copies its header texts; see
	 * SleepPagerAdapter.
	 */
	boolean pendingFirstLoad;
	/**
	 * First and last day shown by the pager; page i is dateRange[0] plus i days.
	 */
	Date[] dateRange;
	/**
	 * Position last passed to highlightPage, read by the pager adapter for the first load.
	 */
	int currentPage;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (DatabaseActivity) getActivity();
		layoutInflater = inflater;
		
		pendingFirstLoad = true;

		Date selectedDate = (Date) ((SleepActivity) activity).intentExtras.getSerializable("key1");

		// A failure here is only logged, and any loader not yet built stays null.
		try {
			weekStats = new SleepRangeLoader(activity, activity.getDatabaseHelper(), selectedDate);
			
			monthStats = new SleepMonthStats(activity, activity.getDatabaseHelper(),selectedDate);
			
			yearStats = new SleepMonthLoader(activity, activity.getDatabaseHelper(),selectedDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		chartLayout = new SleepStatisticsView(activity, inflater);
		chartLayout.root.findViewById(R.id.btn_back).setOnClickListener(this);

		chartLayout.dayRadio.setOnCheckedChangeListener(this);
		// Checked after its listener is attached, so the day tab is selected and underlined at
		// once.
		chartLayout.dayRadio.setChecked(true);
		chartLayout.weekRadio.setOnCheckedChangeListener(this);
		chartLayout.monthRadio.setOnCheckedChangeListener(this);
		chartLayout.yearRadio.setOnCheckedChangeListener(this);

		// The tab listener is attached last, so selecting the day tab above does not trigger a
		// chart load.
		setupPager();
		chartLayout.tabHost.setOnTabChangedListener(this);

		return chartLayout.root;
	}

	@Override
	public void onClick(View view) {
		if (R.id.btn_back == view.getId()) {
			goBack();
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

			if ("day".equals(tabId)) {
				// The day tab reloads nothing; it only refreshes the header from the current page.
				highlightPage(chartLayout.pager.getCurrentItem());
			} else if ("week".equals(tabId)) {
				loadWeekChart();
			} else if ("month".equals(tabId)) {
				loadMonthChart();
			} else if ("year".equals(tabId)) {
				loadYearChart();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked radio acts; the uncheck callback of the previous one is ignored.
		if (isChecked) {
			if (R.id.radio_day == buttonView.getId()) {

				// setFlags replaces every paint flag, so the chosen radio gets only the underline
				// and the others get none.
				chartLayout.dayRadio.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				chartLayout.weekRadio.getPaint().setFlags(0);
				chartLayout.monthRadio.getPaint().setFlags(0);
				chartLayout.yearRadio.getPaint().setFlags(0);

				chartLayout.tabHost.setCurrentTabByTag("day");
			}

			else if (R.id.radio_week == buttonView.getId()) {

				chartLayout.dayRadio.getPaint().setFlags(0);
				chartLayout.weekRadio.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				chartLayout.monthRadio.getPaint().setFlags(0);
				chartLayout.yearRadio.getPaint().setFlags(0);

				chartLayout.tabHost.setCurrentTabByTag("week");
			}

			else if (R.id.radio_month == buttonView.getId()) {

				chartLayout.dayRadio.getPaint().setFlags(0);
				chartLayout.weekRadio.getPaint().setFlags(0);
				chartLayout.monthRadio.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				chartLayout.yearRadio.getPaint().setFlags(0);

				chartLayout.tabHost.setCurrentTabByTag("month");
			}

			else if (R.id.radio_year == buttonView.getId()) {

				chartLayout.dayRadio.getPaint().setFlags(0);
				chartLayout.weekRadio.getPaint().setFlags(0);
				chartLayout.monthRadio.getPaint().setFlags(0);
				chartLayout.yearRadio.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

				chartLayout.tabHost.setCurrentTabByTag("year");
			}
		}
	}

	private void setupPager() {

		Date selectedDate = (Date) ((SleepActivity) activity).intentExtras.getSerializable("key1");
		DayManager dayDao = null;
		try {
			dayDao = new DayManager(activity, activity.getDatabaseHelper());
			// getDateRange gives the first and last stored days; a null end is filled from the
			// selected date below.
			dateRange = dayDao.getDateRange(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only one end moves. A missing start, or a date before the start, becomes the start;
		// otherwise a missing end, or a date after the end, becomes the end.
		if (dateRange[0] == null || selectedDate.before(dateRange[0])) {
			dateRange[0] = selectedDate;
		} else if (dateRange[1] == null || selectedDate.after(dateRange[1])) {
			dateRange[1] = selectedDate;
		}
		int size = computePageCount();
		SleepPagerAdapter adapter = new SleepPagerAdapter(this, size);

		// register a listener to highlight the selected page
		chartLayout.pager.setOnPageChangeListener(new PageChangeListener(this));

		chartLayout.pager.setAdapter(adapter);

		// For a range from the 1st to the 10th and a selected 4th, the pager opens on page 3.
		int focusedPage = dayIndexOf(selectedDate);
		chartLayout.pager.setCurrentItem(focusedPage);
		highlightPage(focusedPage);
	}

	private int computePageCount() {
		// Each date is shifted by its own UTC offset (getTimezoneOffset returns minutes, hence the
		// factor of 60000), so the difference counts local wall-clock days.
		long millis = (dateRange[1].getTime() - dateRange[1].getTimezoneOffset() * 60 * 1000) - (dateRange[0].getTime() - dateRange[0].getTimezoneOffset() * 60 * 1000);

		int size = (int) (millis / 86400000L);
		// Adds one so both ends count: the 1st to the 10th at the same hour gives 9 whole days,
		// then 10 pages.
		size++;
		DebugLog.log("pageSize = " + size, DebugLog.getTag());
		return size;
	}

	private int dayIndexOf(Date currentDate) {
		long millis = (currentDate.getTime() - currentDate.getTimezoneOffset() * 60 * 1000) - (dateRange[0].getTime() - dateRange[0].getTimezoneOffset() * 60 * 1000);
		// Truncating division gives whole local days since dateRange[0]; a time of day earlier
		// than the start's falls back one page.
		int dayIndex = (int) (millis / 86400000L);
		return dayIndex;
	}

	void highlightPage(int page) {
		currentPage = page;
		// find the detail view and update the quality text and subtitle
		for (int i = 0; i < chartLayout.pager.getChildCount(); i++) {
			SleepDetailView view = (SleepDetailView) chartLayout.pager.getChildAt(i);
			if (page == ((Integer) view.getTag())) {
				chartLayout.qualityText.setText(view.getServer().getQualityText());
				chartLayout.subtitle.setText(view.getServer().getSubtitle());
			}
		}
	}

	private void loadWeekChart() throws SQLException {
		
		// 计算日期跨度
		Calendar cal = Calendar.getInstance();
		// The query covers the 60 days before the point 5 days after the selected date.
		weekStats.dateRange[0].setTime((Date) ((SleepActivity) activity).intentExtras.getSerializable("key1"));
		// The loader's start calendar is left at the selected date plus 5 days, which the
		// empty-result fallback in populateWeekChart then reads.
		weekStats.dateRange[0].add(Calendar.DATE, 5);
		cal.setTime(weekStats.dateRange[0].getTime());
		cal.add(Calendar.DATE, -60);
		Date fromDate = cal.getTime();
		Date toDate = weekStats.dateRange[0].getTime();
		List<SleepRecord> history = weekStats.loadHistory(fromDate, toDate);
		// A new listener is created on each load, so its remembered range start begins again from
		// zero.
		chartLayout.weekChartHolder.chart.setCameraListener(new WeekChartListener(this));
		ChartSeries seriesSleep = chartLayout.weekChartHolder.series;
		// Cleared first because populateWeekChart only appends.
		seriesSleep.getPoints().clear();

		populateWeekChart(history);

		// 取显示的第一个日期
		Calendar factCalendar = Calendar.getInstance();
		Date fdate = (Date) ((SleepActivity) activity).intentExtras.getSerializable("key1");
		factCalendar.setTime(fdate);
		// The view opens six days before the selected date and spans 5.616E08 ms, which is 6.5
		// days.
		factCalendar.add(Calendar.DATE, -6);

		ChartArea area = chartLayout.weekChartHolder.chart.getAreas().get(0);
		area.getXAxis().getScale().setWindow(factCalendar.getTimeInMillis(), 5.616E08);
	}

	/**
	 * Items must be sorted ascending by date. This walks one day at a time up to the last record
	 * and adds a zero entry for each day without a record. A record is consumed only when its date
	 * equals the walking date to the millisecond, so records need the same time of day. With no
	 * items the walk spans weekStats.dateRange.
	 */
	void populateWeekChart(List<SleepRecord> items) {

		// use the items to draw and the history
		Calendar minCal = Calendar.getInstance();
		Date maxRec = null;

		// The walk starts at the earlier of the first record and 15 days before the last, so at
		// least 16 days are drawn; both starts keep a record's time of day, which the equality
		// test needs.
		if (items.size() > 0) {
			minCal.setTime(items.get(0).date);
			maxRec = items.get(items.size() - 1).date;

			// get the last record from the history to extend the past 15 dates
			Calendar pastCal = Calendar.getInstance();
			pastCal.setTime(maxRec);
			// go back 15 days
			pastCal.add(Calendar.DATE, -15);
			if (pastCal.before(minCal)) {
				minCal = pastCal;
			}

		} else {
			minCal.setTime(weekStats.dateRange[0].getTime());
		}

		Calendar prevCal = Calendar.getInstance();

		int itemIndex = 0;
		double current;
		while (minCal.getTime().compareTo(maxRec == null ? weekStats.dateRange[1].getTime() : maxRec) <= 0) {

			if (itemIndex < items.size()) {
				prevCal.setTime(items.get(itemIndex).date);
			}

			// Once the walk reaches the 3rd, records on the 3rd and 5th at the same hour give a
			// value, then a zero for the 4th, then a value.
			if (itemIndex < items.size() && prevCal.compareTo(minCal) == 0) {
				// next item
				current = ((double) items.get(itemIndex).minutes / (double) 60);
				ChartPoint dp = new ChartPoint(prevCal.getTimeInMillis(), current);
				dp.setTag(items.get(itemIndex));
				if (current >= weekStats.sleepAim) {
					dp.setDrawable(getResources().getDrawable(R.drawable.rectangle_pommel_2));
				}

				chartLayout.weekChartHolder.series.getPoints().add(dp);
				itemIndex++;
			} else {
				// add zero value
				ChartPoint dp = new ChartPoint(minCal.getTimeInMillis(), 0.0);
				// Tag false marks a filled gap; real points carry their SleepRecord.
				dp.setTag(false);
				chartLayout.weekChartHolder.series.getPoints().add(dp);
			}

			minCal.add(Calendar.DATE, 1);
		}
	}

	private void loadMonthChart() throws SQLException {

		// 计算日期跨度
		Calendar cal = Calendar.getInstance();
		// The same span as in loadWeekChart.
		monthStats.calendars[0].setTime((Date) ((SleepActivity) activity).intentExtras.getSerializable("key1"));
		monthStats.calendars[0].add(Calendar.DATE, 5);
		cal.setTime(monthStats.calendars[0].getTime());
		cal.add(Calendar.DATE, -60);
		Date fromDate = cal.getTime();
		Date toDate = monthStats.calendars[0].getTime();
		List<SleepRecord> history = monthStats.querySleepList(fromDate, toDate);
		chartLayout.monthChartHolder.chart.setCameraListener(new MonthChartListener(this));
		ChartSeries seriesSleep = chartLayout.monthChartHolder.series;
		seriesSleep.getPoints().clear();

		populateMonthChart(history);

		// 取显示的第一个日期
		Calendar factCalendar = Calendar.getInstance();
		Date fdate = (Date) ((SleepActivity) activity).intentExtras.getSerializable("key1");
		factCalendar.setTime(fdate);
		// The month view opens 29 days before the selected date and spans 2.5488E09 ms, which is
		// 29.5 days.
		factCalendar.add(Calendar.DATE, -29);

		ChartArea area = chartLayout.monthChartHolder.chart.getAreas().get(0);
		area.getXAxis().getScale().setWindow(factCalendar.getTimeInMillis(), 2.5488E09);

	}

	/**
	 * Same walk as populateWeekChart, over monthStats, with at least 35 days before the last record.
	 */
	final void populateMonthChart(List<SleepRecord> items) {

		// use the items to draw and the history
		Calendar minCal = Calendar.getInstance();
		Date maxRec = null;

		// Drawing starts at the earlier of the first record and 35 days before the last, covering
		// at least 36 days.
		if (items.size() > 0) {
			minCal.setTime(items.get(0).date);
			maxRec = items.get(items.size() - 1).date;

			// get the last record from the history to extend the past 35 dates
			Calendar pastCal = Calendar.getInstance();
			pastCal.setTime(maxRec);
			// go back 35 days
			pastCal.add(Calendar.DATE, -35);
			if (pastCal.before(minCal)) {
				minCal = pastCal;
			}

		} else {
			minCal.setTime(monthStats.calendars[0].getTime());
		}

		Calendar prevCal = Calendar.getInstance();

		int itemIndex = 0;
		double current;
		while (minCal.getTime().compareTo(maxRec == null ? monthStats.calendars[1].getTime() : maxRec) <= 0) {

			if (itemIndex < items.size()) {
				prevCal.setTime(items.get(itemIndex).date);
			}

			if (itemIndex < items.size() && prevCal.compareTo(minCal) == 0) {
				// next item
				current = ((double) items.get(itemIndex).minutes / (double) 60);
				ChartPoint dp = new ChartPoint(prevCal.getTimeInMillis(), current);
				dp.setTag(items.get(itemIndex));
				if (current >= monthStats.sleepAim) {
					dp.setDrawable(getResources().getDrawable(R.drawable.rectangle_pommel_2));
				}

				chartLayout.monthChartHolder.series.getPoints().add(dp);
				itemIndex++;
			} else {
				// add zero value
				ChartPoint dp = new ChartPoint(minCal.getTimeInMillis(), 0.0);
				dp.setTag(false);
				chartLayout.monthChartHolder.series.getPoints().add(dp);
			}

			minCal.add(Calendar.DATE, 1);
		}
	}

	private void loadYearChart() throws SQLException {
		List<SleepMonthAverage> items = yearStats.loadMonthlyAverages();

		chartLayout.yearChartHolder.chart.setCameraListener(new YearChartListener(this));
		ChartSeries seriesSleep = chartLayout.yearChartHolder.series;
		seriesSleep.getPoints().clear();

		Calendar minCal = Calendar.getInstance();
		Date maxRec = null;
		if (items.size() > 0) {
			minCal.setTime(items.get(0).date);
			// Both the walking calendar and the record calendar are set to day 1, so a month
			// matches when the record's month and time of day agree with the walk.
			minCal.set(Calendar.DATE, 1);
			maxRec = items.get(items.size() - 1).date;
			// get the last record from the history to extend the past 15 months
			Calendar pastCal = Calendar.getInstance();
			pastCal.setTime(maxRec);
			pastCal.set(Calendar.DATE, 1);
			pastCal.add(Calendar.MONTH, -15);
			if (pastCal.before(minCal)) {
				minCal = pastCal;
			}

		} else {
			minCal.setTime(yearStats.dateRange[0].getTime());
		}

		Calendar prevCal = Calendar.getInstance();

		int itemIndex = 0;
		double current;
		while (minCal.getTime().compareTo(maxRec == null ? yearStats.dateRange[1].getTime() : maxRec) <= 0) {
			if (itemIndex < items.size()) {
				prevCal.setTime(items.get(itemIndex).date);
				prevCal.set(Calendar.DATE, 1);
			}

			if (itemIndex < items.size() && prevCal.compareTo(minCal) == 0) {
				// next items
				SleepMonthAverage sma = items.get(itemIndex);
				// A monthly average of 420 minutes plots as 7.0.
				current = (sma.minutes / (double) 60);
				// The point sits at the walking calendar, day 1 of the month, not at the record's
				// own date.
				ChartPoint dp = new ChartPoint(minCal.getTimeInMillis(), current);
				dp.setTag(sma);
				if (current >= yearStats.sleepAim) {
					dp.setDrawable(getResources().getDrawable(R.drawable.rectangle_pommel_2));
				}

				seriesSleep.getPoints().add(dp);
				itemIndex++;
			} else {
				// add zero value
				ChartPoint dp = new ChartPoint(minCal.getTimeInMillis(), 0.0);
				dp.setTag(false);
				seriesSleep.getPoints().add(dp);
			}

			minCal.add(Calendar.MONTH, 1);
		}

		ChartArea area = chartLayout.yearChartHolder.chart.getAreas().get(0);

		// The window spans 3.1536E10 ms, which is 365 days, anchored at yearStats.dateRange[1].
		area.getXAxis().getScale().setWindow(yearStats.dateRange[1].getTimeInMillis(), 3.1536E10);

	}

}
