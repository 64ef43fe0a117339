/*
 * Handles a single tap on the period chart and marks the owning view as touched. It stores the
 * tapped axis position as the selection, then writes a date caption and a step caption for the
 * nearest point before redrawing. The date format depends on the view's mode field.
 */
package com.ixdevia.iwan2.module.sport.widget;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.ChartGestureListener;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;

import dolphin.tools.util.TraceLog;

import java.text.SimpleDateFormat;

class SportPeriodChartTapListener extends ChartGestureListener {

	final SportPeriodChartView view;
	SportPeriodChartTapListener(SportPeriodChartView view,ChartView chartView) {
		super(chartView);
		this.view = view;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		TraceLog.log("onSingleTapUp");
		view.touched = true;
		
		Rect area = view.chartArea.getPlotBounds();
		double x = (event.getX()- area.left) / area.width();
		view.selectedX = view.getDrawableXValue(view.series.getXAxis().getScale().getValueAt(x));
		// The lookup uses the raw axis value at the tap, while selectedX above holds the value
		// passed through getDrawableXValue.
		ChartPoint sp = view.findPoint(view.series, view.series.getXAxis().getScale().getValueAt(x));
		if(sp == null)
			return super.onSingleTapUp(event);
		// Mode 1 shows the plain date, mode 2 adds the weekday and mode 3 shows only the month
		// name. Any other mode keeps the previous dateText.
		if(view.mode == 1){
			view.dateText = new SimpleDateFormat("yyyy/M/d").format(sp.getX());
		} else if(view.mode == 2){
			view.dateText = new SimpleDateFormat("yyyy/M/d E").format(sp.getX());
		} else if(view.mode == 3){
			view.dateText = new SimpleDateFormat("MMM").format(sp.getX());
		} 
		
		// The y value is truncated to int before the step unit is appended.
		view.stepText = "" + (int)sp.getY(0)
				+ view.getContext().getString(R.string.SportStepUnit);
		view.invalidate();

		return super.onSingleTapUp(event);
	}
}
