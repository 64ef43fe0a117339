/*
 * Reacts to the month chart's visible range by labelling the range and the daily average. When the
 * range start moves back to the earliest loaded point, it queries 35 more days from monthStats and
 * appends them through populateMonthChart. The chart therefore grows leftward as the user scrolls.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DateUtil;
import com.ixdevia.iwan2.module.sleep.stats.SleepRecord;
import com.ixdevia.iwan2.module.sleep.widget.MonthRangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class MonthChartListener implements MonthRangeListener {
	final SleepChartFragment owner;

	double lastRangeStart;

	SimpleDateFormat dayFormat;

	Calendar calendar;

	MonthChartListener(SleepChartFragment owner) {
		this.owner = owner;

		this.dayFormat = new SimpleDateFormat("MMM d");
		this.calendar = Calendar.getInstance();
	}

	@Override
	public void onRangeSelected(double from, double to, double minutes, int daysOfData) {

		// The start label is shifted forward one day (86400000 ms), so a range beginning at
		// midnight of the 1st reads from the 2nd.
		owner.chartLayout.qualityText.setText(dayFormat.format(new Date((long) from + 86400000L)) + " ~ " + dayFormat.format(new Date((long) to)));
		// The total is multiplied by 60 and divided by daysOfData; for example, 49 over 7 days
		// gives 420.
		owner.chartLayout.subtitle.setText(owner.activity.getString(R.string.SleepAvgTime) + DateUtil.formatDuration((int) (60.0 * minutes / daysOfData)));

		// Starts at 0.0, so the first callback always checks; a repeated start skips the scan.
		if (lastRangeStart != from) {
			lastRangeStart = from;
			calendar.setTimeInMillis((long) from);
			List<ChartPoint> items = owner.chartLayout.monthChartHolder.series.getPoints();
			if (items.size() > 0) {
				long minMillis = Long.MAX_VALUE;
				for (ChartPoint dp : items) {
					// get min value
					minMillis = minMillis > dp.getX() ? (long) dp.getX() : minMillis;
				}

				// When the visible start reaches the earliest loaded point, this loads the 35
				// days before that point's day. populateMonthChart appends them without clearing.
				if (calendar.getTimeInMillis() <= minMillis) {
					calendar.setTimeInMillis(minMillis - 1);
					DateUtil.clearTime(calendar);
					Date maxD = calendar.getTime();
					calendar.add(Calendar.DATE, -35);
					Date minD = calendar.getTime();
					List<SleepRecord> data = null;
					try {
						data = owner.monthStats.querySleepList(minD, maxD);
					} catch (Exception e) {
						e.printStackTrace();
					}
					owner.populateMonthChart(data);
				}
			}
		}
	}
}
