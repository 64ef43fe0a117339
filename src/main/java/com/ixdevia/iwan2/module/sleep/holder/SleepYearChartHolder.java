/*
 * Finds the year chart under the given root, initialises it, keeps its first series for data and
 * makes the first area's Y axis start at zero.
 */
package com.ixdevia.iwan2.module.sleep.holder;

import android.app.Activity;
import android.view.View;

import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sleep.widget.SleepYearChartView;

public class SleepYearChartHolder{
	public SleepYearChartView chart;
	public View root;
	public ChartSeries series;
	public SleepYearChartHolder(Activity activity, View root) {
		this.root = root;
		chart = (SleepYearChartView) root. findViewById(R.id.chartView4);
		chart. initChart();
		series = chart. getSeries().get(0);
		chart. getAreas().get(0).getYAxis().getScale().setMinimum(0D);
	}

}
