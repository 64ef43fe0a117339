/*
 * Year variant of the sleep period chart; its setCameraListener overload wraps a YearRangeListener
 * in a CameraListener that forwards start, end, total and count as they are.
 */
package com.ixdevia.iwan2.module.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdevia.iwan2.module.sport.widget.CameraListener;

/**
 * 睡眠年图：每月的日均睡眠
 */
public class SleepYearChartView extends SleepWeekChartView {

	public SleepYearChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraListener(final YearRangeListener listener) {
		setCameraListener(new CameraListener() {
			@Override
			public void onRangeChanged(double start, double end, double total, int count) {
				listener.onRangeSelected(start, end, total, count);
			}
		});
	}
}
