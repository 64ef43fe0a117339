/*
 * Sets the year chart's header from its visible range. Each end is formatted as the year, the
 * localized year word and the short month, followed by the per-day average.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DateUtil;
import com.ixdevia.iwan2.module.sleep.widget.YearRangeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class YearChartListener implements YearRangeListener {
	final SleepChartFragment owner;

	SimpleDateFormat monthFormat;

	YearChartListener(SleepChartFragment owner) {
		this.owner = owner;

		this.monthFormat = new SimpleDateFormat(("yyyy") + owner.activity.getString(R.string.year) + (" MMM"));
	}

	@Override
	public void onRangeSelected(double from, double to, double minutes, int daysOfData) {

		// The start is moved forward 2678400000 ms, which is 31 days, before formatting.
		owner.chartLayout.qualityText.setText(monthFormat.format(new Date((long) from + 2678400000L)) + " ~ " + monthFormat.format(new Date((long) to)));

		owner.chartLayout.subtitle.setText(owner.activity.getString(R.string.SleepAvgTime) + DateUtil.formatDuration((int) (60.0 * minutes / daysOfData)));

	}

}
