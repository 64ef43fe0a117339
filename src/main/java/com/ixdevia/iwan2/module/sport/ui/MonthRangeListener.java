/*
 * Reacts to the month chart's visible range: it writes the date span and the average (total
 * divided by count) to the header and sets the activity label. When the window's start reaches the
 * oldest loaded bar, it loads older records through owner.monthStats and appends them with
 * owner.drawMonthBars. lastStart holds the start already handled, so the load check runs once per
 * new start value.
 */
package com.ixdevia.iwan2.module.sport.ui;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sport.stats.SportPoint;
import com.ixdevia.iwan2.module.sport.widget.CameraListener;
import com.ixdevia.iwan2.util.DateUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class MonthRangeListener implements CameraListener {
	SimpleDateFormat format;
	Calendar calendar;
	double lastStart;
	final SportChartFragment owner;

	MonthRangeListener(SportChartFragment owner) {
		this.owner = owner;
		format = new SimpleDateFormat("MMM d");
		calendar = Calendar.getInstance();
	}

	@Override
	public void onRangeChanged(double start, double end, double total, int count) {
		// The title begins one day after the start; a window starting at 31 May 00:00 is titled
		// from Jun 1.
		owner.binding.titleView.setText(format.format(new Date((long) start + 1000 * 60 * 60 * 24))
				+ " ~ " + format.format(new Date((long) end)));

		// total is a double, so this is floating-point division, truncated to int.
		int avg = (int) (total / count);
		owner.binding.subtitleView.setText(owner.activity.getString(R.string.SportAvgStepLabel1) + avg);
		owner.setSportLevel(owner.binding.monthView.typeLabel, avg);

		if (lastStart != start) {
			lastStart = start;
			calendar.setTimeInMillis((long) start);

			List<ChartPoint> bars = owner.binding.monthView.chartView.getMainSeries().getPoints();
			if (bars.size() > 0) {
				long minStartRecord = Long.MAX_VALUE;
				for (ChartPoint bar : bars) {
					// Smallest bar x, in epoch milliseconds.
					minStartRecord = minStartRecord > bar.getX() ? (long) bar.getX() : minStartRecord;
				}

				// Scrolled past the oldest loaded bar: load earlier records
				if (calendar.getTimeInMillis() <= minStartRecord) {
					Date dateEnd;
					Date startDate;
					List<SportPoint> recordList = null;

					// Loads the 35 days before the oldest bar's day. Example: an oldest bar on
					// 10 Jun loads 5 May to 9 Jun.
					calendar.setTimeInMillis(minStartRecord - 1);
					DateUtil.clearTime(calendar);
					dateEnd = calendar.getTime();
					calendar.add(Calendar.DATE, -35);
					startDate = calendar.getTime();
					try {
						recordList = owner.monthStats.loadRecords(startDate, dateEnd);
					} catch (SQLException e) {
						e.printStackTrace();
					}

					// The new bars are appended to the existing series, which is not cleared here.
					owner.drawMonthBars(recordList);
				}
			}
		}
	}
}
