/*
 * Handles a single tap on the day chart by converting the tap's x position into an x-axis value
 * and storing it as the owning view's selection. It then fills the view's three caption strings
 * from the Sport record tagged on the selected point. The listener shares state only through
 * fields it writes on SportDayChartView: touched, selectedX, timeText, typeText and detailText.
 */
package com.ixdevia.iwan2.module.sport.widget;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.ChartGestureListener;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Sport;

import java.text.SimpleDateFormat;
import java.util.Date;

class SportDayChartTapListener extends ChartGestureListener {

	final SportDayChartView view;

	SportDayChartTapListener(SportDayChartView view, ChartView chartView) {
		super(chartView);
		this.view = view;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		view.touched = true;

		Rect area = view.chartArea.getPlotBounds();
		// Fraction of the plot width left of the tap. For example, plot left 100, width 400 and a
		// tap at x 300 give 0.5. Taps outside the plot give values below 0 or above 1.
		double x = (event.getX() - area.left) / area.width();
		view.selectedX = view.getDrawableXValue(view.series.getXAxis().getScale().getValueAt(x));
		ChartPoint sp = view.getSelectPoint();
		// touched and selectedX are already updated here, so with no point found the previous
		// captions stay as they were.
		if (sp == null)
			return super.onSingleTapUp(event);
		Sport sport = (Sport) sp.getTag();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		if (sport == null) {
			view.timeText = "";
			view.typeText = "";
			view.detailText = "";
		} else {
			// The slot is shown as start time to start plus 15 minutes (15*60*1000 ms). For
			// example, a 08:00 start gives "08:00~08:15".
			view.timeText = new StringBuilder().append(sdf.format(sport.getStartTime())).append("~")
					.append(sdf.format(new Date(sport.getStartTime().getTime() + 15 * 60 * 1000))).toString();
			view.typeText = view.getContext().getString(sport.getAerobics() ? R.string.SportAerobic : R.string.SportAnaerobic);
			view.detailText = new StringBuilder().append("15").append(view.getContext().getString(R.string.SportTimeUnit)).append(" ")
					.append(sport.getStepCount()).append(view.getContext().getString(R.string.SportStepUnit)).toString();
			view.invalidate();
		}

		return super.onSingleTapUp(event);
	}
}
