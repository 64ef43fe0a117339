/*
 * Day step chart. initChart adds one bar series and attaches SportDayChartTapListener, which sets
 * touched, selectedX and the three tip texts. onDraw then draws the tip with the shared helpers in
 * SportPeriodChartView. chartArea and series stay null until initChart runs.
 */
package com.ixdevia.iwan2.module.sport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;

import java.text.SimpleDateFormat;

/**
 * 一天的运动图表：每15分钟一根柱，点中柱子时显示该时段的时间、类型和步数
 */
public class SportDayChartView extends ChartView {

	boolean touched;
	ChartArea chartArea;
	double selectedX;
	ChartSeries series;
	String timeText, typeText, detailText;

	public SportDayChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initChart() {
		chartArea = getAreas().get(0);
		series = new ChartSeries("sport", ChartSeries.BAR, Color.rgb(76, 175, 80));
		// Width is in milliseconds: 15 * 60 * 1000 = 900000, one bar per quarter hour.
		series.setPointWidth(15 * 60 * 1000);
		getSeries().add(series);
		chartArea.getXAxis().setLabelFormat(new SimpleDateFormat("HH:mm"));
		chartArea.getYAxis().getScale().setMinimum(0D);
		new SportDayChartTapListener(this, this);
	}

	/**
	 * 离x最近的柱的x值，没有柱时为x本身
	 */
	double getDrawableXValue(double x) {
		// Snaps x to the nearest visible bar, so the tip line sits at that bar's x rather than at
		// the raw tap position.
		ChartPoint point = SportPeriodChartView.nearestPoint(series, x, chartArea);
		return point == null ? x : point.getX();
	}

	ChartPoint getSelectPoint() {
		return SportPeriodChartView.nearestPoint(series, selectedX, chartArea);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The tip is drawn only while some bar lies in the visible range, because getSelectPoint
		// searches only that range.
		if (touched && getSelectPoint() != null) {
			SportPeriodChartView.drawTip(canvas, this, chartArea, selectedX, new String[] { timeText, typeText, detailText });
		}
	}

	/** 用于绘制提示的画笔 */
	static Paint tipPaint(Context context) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Text size is 12 scaled by screen density; at density 2 it is 24 pixels.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
		return paint;
	}
}
