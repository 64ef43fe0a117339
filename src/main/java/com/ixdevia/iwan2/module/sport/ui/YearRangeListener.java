/*
 * Updates the header when the year chart's visible range changes: it shows the span as year and
 * month, the average, and the activity label. Unlike the week and month listeners, it loads
 * nothing.
 */
package com.ixdevia.iwan2.module.sport.ui;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sport.widget.CameraListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class YearRangeListener implements CameraListener {
	SimpleDateFormat format;
	final SportChartFragment owner;

	YearRangeListener(SportChartFragment owner) {
		this.owner = owner;
		format = new SimpleDateFormat("yyyy" + owner.activity.getString(R.string.year) + " MMM");
	}

	@Override
	public void onRangeChanged(double start, double end, double total, int count) {
		// The start is moved forward 31 days, so a window starting 1 Jan is titled from February.
		owner.binding.titleView.setText(format.format(new Date((long) start + 1000L * 60 * 60 * 24 * 31))
				+ " ~ " + format.format(new Date((long) end)));

		int avg = (int) (total / count);
		owner.binding.subtitleView.setText(owner.activity.getString(R.string.SportAvgStepLabel1) + avg);
		owner.setSportLevel(owner.binding.yearView.typeLabel, avg);
	}
}
