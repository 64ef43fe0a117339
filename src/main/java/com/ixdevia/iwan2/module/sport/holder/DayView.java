/*
 * Inflates the day sport layout into a parent, then prepares its chart and keeps the chart, its
 * first series and the empty-state layout for callers to fill or show.
 */
package com.ixdevia.iwan2.module.sport.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sport.widget.SportDayChartView;

public class DayView {

	public View view;
    public SportDayChartView chartView;
    public ChartSeries series;
    public RelativeLayout emptyLayout;
    
	public DayView(Activity context, ViewGroup parent) {
		// With a non-null parent, inflate attaches the layout and returns the parent, so view is
		// the parent and later lookups search inside it.
		view = context.getLayoutInflater().inflate(
				R.layout.sport_day_view, parent);
		chartView = (SportDayChartView) view.findViewById(R.id.chartView1);
		chartView.initChart();
		series = chartView.getSeries().get(0);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.sport_statistic_empty_layout);
	}

}
