/*
 * Wraps the month tab's widgets inside an already inflated statistics view. It finds the sport
 * type label and the month chart, initializes the chart, keeps its first series and sets the x
 * axis to day-of-month labels.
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

public class MonthView {

	public View view;
	public TextView typeLabel;
	public SportPeriodChartView chartView;
	public ChartSeries series;
	
	public MonthView(Activity context, View view) {
		this.view = view;
		
		typeLabel = (TextView) view.findViewById(R.id.textView_monthSportType);

		chartView = (SportPeriodChartView) view.findViewById(R.id.chartView3);
		chartView.initChart();
		series = chartView.getSeries().get(0);

		ChartArea area = chartView.getAreas().get(0);
		// The pattern is the two-digit day of the month followed by the localized day string, so
		// the 5th renders as "05" and then that text.
		SimpleDateFormat dataFormat = new SimpleDateFormat("dd"  + context.getString(R.string.day));
		area.getXAxis().setLabelFormat(dataFormat);
	}
}
