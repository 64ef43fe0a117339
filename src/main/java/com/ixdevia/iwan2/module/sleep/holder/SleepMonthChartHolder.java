/*
 * Finds the month chart under the given root, initialises it, keeps its first series for data and
 * makes the first area's Y axis start at zero.
 */
package com.ixdevia.iwan2.module.sleep.holder;

import android.app.Activity;
import android.view.View;

import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sleep.widget.SleepMonthChartView;

public class SleepMonthChartHolder{
	public SleepMonthChartView chart;
	public View root;
	public ChartSeries series;
	public SleepMonthChartHolder(Activity activity, View root) {
		this.root = root;
		chart = (SleepMonthChartView) root. findViewById(R.id.chartView3);
		chart. initChart();
		series = chart. getSeries().get(0);
		chart. getAreas().get(0).getYAxis().getScale().setMinimum(0D);
	}

}
