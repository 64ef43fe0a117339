/*
 * Horizontally scrollable period bar chart with one series. initChart sets chartArea and series
 * and attaches the tap listener that fills touched, selectedX, dateText and stepText. Each onDraw
 * sums the positive bars in the visible x range. When the range, sum or count differs from the
 * last report, it posts one CameraListener call to run after drawing. The static nearestPoint and
 * drawTip helpers are also used by SportDayChartView.
 */
package com.ixdevia.iwan2.module.sport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.ixdevia.fitband.R;

/**
 * 周/月/年柱状图：可水平拖动，可见范围变化时通知CameraListener，点中柱子时显示日期和数值。
 * mode（布局属性chartMode）决定点中时日期的格式：1 日期，2 日期和星期，3 月份。
 */
public class SportPeriodChartView extends ChartView {

	boolean touched;
	ChartArea chartArea;
	double selectedX;
	ChartSeries series;
	int mode;
	String dateText, stepText;

	private CameraListener cameraListener;
	private double lastStart, lastEnd, lastTotal;
	/**
	 * A real count is never negative, so -1 makes the first draw with a listener always report.
	 */
	private int lastCount = -1;

	public SportPeriodChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportPeriodChartView);
		try {
			// Defaults to 0 when chartMode is absent; the tap listener formats dates only for
			// modes 1 to 3.
			mode = a.getInt(R.styleable.SportPeriodChartView_chartMode, 0);
		} finally {
			a.recycle();
		}
	}

	public void initChart() {
		chartArea = getAreas().get(0);
		series = new ChartSeries("main", ChartSeries.BAR, Color.rgb(102, 187, 106));
		getSeries().add(series);
		chartArea.getYAxis().getScale().setMinimum(0D);
		new SportPeriodChartTapListener(this, this);
	}

	public ChartSeries getMainSeries() {
		return series;
	}

	public void setCameraListener(CameraListener cameraListener) {
		this.cameraListener = cameraListener;
		// Resetting lastCount makes the next draw report to the new listener even if the range has
		// not changed.
		lastCount = -1;
		invalidate();
	}

	double getDrawableXValue(double x) {
		ChartPoint point = findPoint(series, x);
		return point == null ? x : point.getX();
	}

	ChartPoint findPoint(ChartSeries series, double x) {
		return nearestPoint(series, x, chartArea);
	}

	/**
	 * 点中时显示的数值
	 */
	protected String getValueText(ChartPoint point) {
		return stepText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cameraListener != null) {
			double start = chartArea.getXAxis().getScale().getValueAt(0);
			double end = chartArea.getXAxis().getScale().getValueAt(1);
			double total = 0;
			int count = 0;
			for (ChartPoint point : series.getPoints()) {
				// Start is exclusive, end is inclusive, and bars of 0 or less are skipped: with
				// start 10, end 13 and bars at 10, 11 and 12 with heights 5, 0 and 7, total is 7
				// and count is 1.
				if (point.getX() > start && point.getX() <= end && point.getY(0) > 0) {
					total += point.getY(0);
					count++;
				}
			}
			if (start != lastStart || end != lastEnd || total != lastTotal || count != lastCount) {
				lastStart = start;
				lastEnd = end;
				lastTotal = total;
				lastCount = count;
				// told after drawing, so that the listener may set texts and add older bars
				final CameraListener listener = cameraListener;
				// Copies are taken into finals for the Runnable, since the fields may change again
				// before it runs.
				final double from = start, to = end, sum = total;
				final int bars = count;
				post(new Runnable() {
					@Override
					public void run() {
						listener.onRangeChanged(from, to, sum, bars);
						// The redraw shows what the listener changed; if nothing changed, the next
						// onDraw finds equal values and posts nothing, so the cycle stops.
						invalidate();
					}
				});
			}
		}
		ChartPoint selected = findPoint(series, selectedX);
		if (touched && selected != null) {
			// getValueText lets subclasses replace the second line; the base version returns
			// stepText.
			drawTip(canvas, this, chartArea, selectedX, new String[] { dateText, getValueText(selected) });
		}
	}

	/**
	 * 可见范围内离x最近的点，没有时为null
	 */
	static ChartPoint nearestPoint(ChartSeries series, double x, ChartArea area) {
		double start = area.getXAxis().getScale().getValueAt(0);
		double end = area.getXAxis().getScale().getValueAt(1);
		ChartPoint nearest = null;
		for (ChartPoint point : series.getPoints()) {
			// The comparison is strict, so on a tie the earlier point is kept; points outside the
			// visible range are never chosen.
			if (point.getX() >= start && point.getX() <= end
					&& (nearest == null || Math.abs(point.getX() - x) < Math.abs(nearest.getX() - x))) {
				nearest = point;
			}
		}
		return nearest;
	}

	/**
	 * 在x处画一条竖线，并在绘图区顶部画出提示文字
	 */
	static void drawTip(Canvas canvas, View view, ChartArea area, double x, String[] lines) {
		Rect r = area.getPlotBounds();
		double start = area.getXAxis().getScale().getValueAt(0);
		double end = area.getXAxis().getScale().getValueAt(1);
		// Maps a value to a pixel: start 0, end 10 and x 2.5 on a plot 400 wide with its left edge
		// at 40 give px 140.
		float px = (float) (r.left + (x - start) / (end - start) * r.width());
		Paint paint = SportDayChartView.tipPaint(view.getContext());
		paint.setColor(Color.rgb(255, 112, 67));
		paint.setStrokeWidth(paint.getTextSize() / 8);
		canvas.drawLine(px, r.top, px, r.bottom, paint);

		float width = 0;
		for (String line : lines) {
			if (line != null) {
				width = Math.max(width, paint.measureText(line));
			}
		}
		float lineHeight = paint.getTextSize() * 1.3f;
		float pad = paint.getTextSize() / 2;
		// Centres the box on px and clamps its right edge into the plot first; the left bound wins
		// when the box is wider than the plot.
		float left = Math.max(r.left, Math.min(px - width / 2 - pad, r.right - width - pad * 2));
		// Height allows one row per entry, null entries included, plus one padding.
		canvas.drawRect(left, r.top, left + width + pad * 2, r.top + lineHeight * lines.length + pad, paint);
		paint.setColor(Color.WHITE);
		float y = r.top + lineHeight;
		for (String line : lines) {
			if (line != null) {
				canvas.drawText(line, left + pad, y, paint);
			}
			// y advances even for a null line, which leaves a blank row.
			y += lineHeight;
		}
	}
}
