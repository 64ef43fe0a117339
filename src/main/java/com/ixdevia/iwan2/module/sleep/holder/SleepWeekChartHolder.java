/*
 * Finds the week chart under the given root, initialises it, keeps its first series and labels the
 * first area's X axis with weekday names, as pattern E gives in the default locale.
 */
package com.ixdevia.iwan2.module.sleep.holder;

import android.app.Activity;
import android.view.View;

import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sleep.widget.SleepWeekChartView;

import java.text.SimpleDateFormat;

public class SleepWeekChartHolder{
	public SleepWeekChartView chart;
	public View root;
	public ChartSeries series;
	public SleepWeekChartHolder(Activity activity, View root) {
		this.root = root;
		chart = (SleepWeekChartView) root. findViewById(R.id.chartView2);
		chart. initChart();
		series = chart. getSeries().get(0);
		chart. getAreas().get(0).getXAxis().setLabelFormat(new SimpleDateFormat("E"));
	}

}
