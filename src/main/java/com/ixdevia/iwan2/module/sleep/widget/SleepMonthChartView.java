/*
 * Month variant of the sleep period chart; its only addition is an overload that wraps a
 * MonthRangeListener in a CameraListener and passes all four values through unchanged.
 */
package com.ixdevia.iwan2.module.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdevia.iwan2.module.sport.widget.CameraListener;

/**
 * 睡眠月图
 */
public class SleepMonthChartView extends SleepWeekChartView {

	public SleepMonthChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraListener(final MonthRangeListener listener) {
		setCameraListener(new CameraListener() {
			@Override
			public void onRangeChanged(double start, double end, double total, int count) {
				listener.onRangeSelected(start, end, total, count);
			}
		});
	}
}
