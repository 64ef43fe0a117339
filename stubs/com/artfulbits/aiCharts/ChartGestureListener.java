// Stand-in for the aiCharts chart gesture listener (not served by any registry).
package com.artfulbits.aiCharts;

import android.view.GestureDetector;

/**
 * 图表的手势监听，创建时即挂到图表上
 */
public class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {

	protected final ChartView chartView;

	public ChartGestureListener(ChartView chartView) {
		this.chartView = chartView;
		chartView.gestureListeners.add(this);
	}
}
