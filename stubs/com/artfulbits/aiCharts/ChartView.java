// Stand-in for the aiCharts chart view (not served by any registry): keeps series, areas and axes, draws plain bars and lines.
package com.artfulbits.aiCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.artfulbits.aiCharts.Base.ChartPainter;
import com.artfulbits.aiCharts.Base.SeriesCollection;
import com.artfulbits.aiCharts.Base.ChartSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表视图。布局中可用 chart:series="名称:#颜色,..." 声明柱状序列
 * (xmlns:chart="http://schemas.artfulbits.com/aiCharts")。
 */
public class ChartView extends View {

	public static final String NAMESPACE = "http://schemas.artfulbits.com/aiCharts";
	private static final int[] COLORS = { Color.rgb(79, 195, 247), Color.rgb(57, 73, 171),
			Color.rgb(142, 36, 170), Color.rgb(255, 179, 0), Color.rgb(229, 57, 53) };

	private final List<com.artfulbits.aiCharts.Base.ChartArea> areas = new ArrayList<com.artfulbits.aiCharts.Base.ChartArea>();
	private final SeriesCollection series = new SeriesCollection(areas);
	private final ChartEngine chart = new ChartEngine();
	final List<ChartGestureListener> gestureListeners = new ArrayList<ChartGestureListener>();
	private final GestureDetector detector;

	public ChartView(Context context) {
		this(context, null);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		areas.add(new com.artfulbits.aiCharts.Base.ChartArea());
		String declared = attrs == null ? null : attrs.getAttributeValue(NAMESPACE, "series");
		if (declared != null) {
			for (String item : declared.split(",")) {
				String[] parts = item.trim().split(":");
				int color = parts.length > 1 ? Color.parseColor(parts[1]) : COLORS[series.size() % COLORS.length];
				series.add(new ChartSeries(parts[0], ChartSeries.BAR, color));
			}
		}
		detector = new GestureDetector(context, new Gestures());
	}

	public SeriesCollection getSeries() {
		return series;
	}

	public List<com.artfulbits.aiCharts.Base.ChartArea> getAreas() {
		return areas;
	}

	public ChartEngine getChart() {
		return chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ChartPainter.draw(canvas, this, areas.get(0), series);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (chart.panMode != 0 && ChartPainter.scroll(areas.get(0), series, distanceX)) {
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				invalidate();
				return true;
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (ChartGestureListener listener : new ArrayList<ChartGestureListener>(gestureListeners)) {
				listener.onSingleTapUp(e);
			}
			if (isClickable()) {
				performClick();
			}
			return true;
		}
	}
}
