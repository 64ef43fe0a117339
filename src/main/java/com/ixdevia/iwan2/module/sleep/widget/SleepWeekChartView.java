/*
 * Sleep period bar chart built on the sport period chart. It adds a setCameraListener overload for
 * WeekRangeListener and a tap label that reads bar heights as hours.
 */
package com.ixdevia.iwan2.module.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.iwan2.module.sport.widget.CameraListener;
import com.ixdevia.iwan2.module.sport.widget.SportPeriodChartView;
import com.ixdevia.iwan2.util.DateUtil;

/**
 * 睡眠周图：与运动的周/月/年图相同，柱高为小时，点中时显示睡眠时长
 */
public class SleepWeekChartView extends SportPeriodChartView {

	public SleepWeekChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraListener(final WeekRangeListener listener) {
		setCameraListener(new CameraListener() {
			@Override
			public void onRangeChanged(double start, double end, double total, int count) {
				listener.onRangeSelected(start, end, total, count);
			}
		});
	}

	@Override
	protected String getValueText(ChartPoint point) {
		// Converts hours to whole minutes before formatting: 7.5 gives 450, and 7.26 (435.6
		// minutes) rounds to 436.
		return DateUtil.formatDuration((int) Math.round(point.getY(0) * 60));
	}
}
