/*
 * Wraps the year tab's widgets in the shared statistics view. It finds the type label and chart,
 * initializes the chart, keeps its first series and labels the x axis with month names.
 */
package com.ixdevia.iwan2.module.sport.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.sport.widget.SportPeriodChartView;

import java.text.SimpleDateFormat;

public class YearView {

	public View view;
	public TextView typeLabel;
	public SportPeriodChartView chartView;
	public ChartSeries series;

	public YearView(Activity context, View view) {
		this.view = view;

		typeLabel = (TextView) view.findViewById(R.id.textView_yearSportType);

		chartView = (SportPeriodChartView) view.findViewById(R.id.chartView4);
		chartView.initChart();
		series = chartView.getSeries().get(0);

		ChartArea area = chartView.getAreas().get(0);
		// "MMM" gives the short month name in the default locale, so the first month shows as
		// "Jan" under an English locale.
		SimpleDateFormat dataFormat = new SimpleDateFormat("MMM");
		area.getXAxis().setLabelFormat(dataFormat);
	}

}
