/*
 * Wraps the week tab's widgets in the shared statistics view. It finds the type label and chart,
 * initializes the chart, keeps its first series and labels the x axis with weekday names.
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

public class WeekView {

	public View view;
	public TextView typeLabel;
	public SportPeriodChartView chartView;
	public ChartSeries series;

	public WeekView(Activity context, View view) {
		this.view = view;

		typeLabel = (TextView) view.findViewById(R.id.textView_weekSportType);

		chartView = (SportPeriodChartView) view.findViewById(R.id.chartView2);
		chartView.initChart();
		series = chartView.getSeries().get(0);

		ChartArea area = chartView.getAreas().get(0);
		// "E" is the short day-of-week text in the default locale, so a Monday shows as "Mon"
		// under an English locale.
		SimpleDateFormat dataFormat = new SimpleDateFormat("E");
		area.getXAxis().setLabelFormat(dataFormat);
	}

}
