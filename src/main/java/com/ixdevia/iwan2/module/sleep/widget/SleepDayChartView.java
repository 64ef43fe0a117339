/*
 * Configures a one-night sleep chart: initChart must run before the public fields are used, since
 * it takes the first chart area and adds four bar series and a heart-rate line series to it. It
 * also sets time labels on the x axis and hides the y labels.
 */
package com.ixdevia.iwan2.module.sleep.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartSeries;

import java.text.SimpleDateFormat;

/**
 * 一晚的睡眠图：每分钟一根柱，高度为层级（1深睡，2浅睡，3做梦，4清醒），心率为叠加在自己刻度上的折线
 */
public class SleepDayChartView extends ChartView {

	public ChartSeries wakeSeries, dreamSeries, deepSeries, shallowSeries, heartRateSeries;
	/** 时间轴所在的区域 */
	public ChartArea chartArea;
	/** 叠加的心率序列 */
	public ChartSeries overlay;

	public SleepDayChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initChart() {
		chartArea = getAreas().get(0);
		// Series are looked up later by these names (shallow, deep, dream, wakeup), so each string
		// must match its lookup exactly.
		shallowSeries = new ChartSeries("shallow", ChartSeries.BAR, Color.rgb(129, 212, 250));
		deepSeries = new ChartSeries("deep", ChartSeries.BAR, Color.rgb(57, 73, 171));
		dreamSeries = new ChartSeries("dream", ChartSeries.BAR, Color.rgb(171, 71, 188));
		wakeSeries = new ChartSeries("wakeup", ChartSeries.BAR, Color.rgb(255, 183, 77));
		heartRateSeries = new ChartSeries("heartRate", ChartSeries.LINE, Color.rgb(229, 57, 53));
		getSeries().add(shallowSeries);
		getSeries().add(deepSeries);
		getSeries().add(dreamSeries);
		getSeries().add(wakeSeries);
		getSeries().add(heartRateSeries);
		// overlay refers to the same series object as heartRateSeries.
		overlay = heartRateSeries;
		chartArea.getXAxis().setLabelFormat(new SimpleDateFormat("HH:mm"));
		// The heights 1 to 4 are levels, not quantities, so no y labels are drawn.
		chartArea.getYAxis().setLabelsVisible(false);
	}
}
