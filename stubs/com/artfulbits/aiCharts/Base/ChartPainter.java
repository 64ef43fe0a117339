// Stand-in for the aiCharts renderer (not served by any registry): plain bars and lines, no axis labels or grid.
package com.artfulbits.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把一个区域的序列画成柱或折线
 */
public final class ChartPainter {

	private ChartPainter() {
	}

	public static void draw(Canvas canvas, View view, ChartArea area, List<ChartSeries> seriesList) {
		float unit = 11 * view.getResources().getDisplayMetrics().density;
		ChartAxis xAxis = area.getXAxis();
		ChartAxis yAxis = area.getYAxis();
		Rect r = area.getPlotBounds();
		int margin = (int) (unit / 2);
		r.set(view.getPaddingLeft() + margin, view.getPaddingTop() + margin,
				view.getWidth() - view.getPaddingRight() - margin, view.getHeight() - view.getPaddingBottom() - margin);
		if (r.width() <= 0 || r.height() <= 0) {
			return;
		}

		// x: 数据范围和相邻点的最小间距
		double[] xs = allX(seriesList);
		double minDiff = Double.MAX_VALUE;
		for (int i = 1; i < xs.length; i++) {
			if (xs[i] > xs[i - 1]) {
				minDiff = Math.min(minDiff, xs[i] - xs[i - 1]);
			}
		}
		if (xs.length == 0) {
			xAxis.scale.resolve(0, 1, false);
		} else {
			double pad = minDiff == Double.MAX_VALUE ? 0.5 : minDiff / 2;
			xAxis.scale.resolve(xs[0] - pad, xs[xs.length - 1] + pad, false);
		}
		AxisScale xScale = xAxis.scale;
		double span = xScale.to - xScale.from;
		double slot = Math.min(minDiff, span / 12);
		float slotPx = (float) (slot / span * r.width());

		// y: 每根y轴按可见点的最大值
		List<ChartAxis> yAxes = new ArrayList<ChartAxis>();
		yAxes.add(yAxis);
		for (ChartSeries series : seriesList) {
			if (!yAxes.contains(series.yAxis())) {
				yAxes.add(series.yAxis());
			}
		}
		for (ChartAxis axis : yAxes) {
			double maxY = 0;
			for (ChartSeries series : seriesList) {
				if (series.yAxis() == axis) {
					for (ChartPoint point : series.getPoints()) {
						if (point.getX() >= xScale.from && point.getX() <= xScale.to) {
							maxY = Math.max(maxY, point.getY(0));
						}
					}
				}
			}
			axis.scale.resolve(0, maxY > 0 ? maxY * 1.15 : 1, true);
		}

		canvas.save();
		canvas.clipRect(r);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (ChartSeries series : seriesList) {
			AxisScale yScale = series.yAxis().scale;
			paint.setColor(series.color);
			if (series.type == ChartSeries.LINE) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(unit / 5);
				Path path = new Path();
				boolean first = true;
				for (ChartPoint point : sorted(series.getPoints())) {
					float px = mapX(point.getX(), xScale, r);
					float py = mapY(point.getY(0), yScale, r);
					if (first) {
						path.moveTo(px, py);
						first = false;
					} else {
						path.lineTo(px, py);
					}
				}
				canvas.drawPath(path, paint);
			} else {
				paint.setStyle(Paint.Style.FILL);
				float width = series.pointWidth > 0 ? (float) (series.pointWidth / span * r.width())
						: slotPx < 6 ? slotPx : slotPx * 0.7f;
				float base = mapY(Math.max(0, yScale.from), yScale, r);
				for (ChartPoint point : series.getPoints()) {
					if (point.getY(0) == 0 || point.getX() < xScale.from - slot || point.getX() > xScale.to + slot) {
						continue;
					}
					float px = mapX(point.getX(), xScale, r);
					Rect bar = new Rect((int) (px - width / 2), (int) mapY(point.getY(0), yScale, r),
							(int) Math.ceil(px + width / 2), (int) base);
					Drawable drawable = point.getDrawable();
					if (drawable != null) {
						drawable.setBounds(bar);
						drawable.draw(canvas);
					} else {
						canvas.drawRect(bar, paint);
					}
				}
			}
		}
		canvas.restore();
	}

	/** 把可见窗口平移dxPixels像素，不越出数据范围；没有可见窗口时返回false */
	public static boolean scroll(ChartArea area, List<ChartSeries> seriesList, float dxPixels) {
		AxisScale scale = area.getXAxis().scale;
		if (!scale.hasWindow() || area.getPlotBounds().width() <= 0) {
			return false;
		}
		double[] xs = allX(seriesList);
		double span = scale.to - scale.from;
		double lower = scale.from, upper = scale.to;
		if (xs.length > 0) {
			lower = Math.min(lower, xs[0] - span / 12);
			upper = Math.max(upper, xs[xs.length - 1] + span / 12);
		}
		scale.scroll(dxPixels * span / area.getPlotBounds().width(), lower, upper);
		return true;
	}

	private static double[] allX(List<ChartSeries> seriesList) {
		int count = 0;
		for (ChartSeries series : seriesList) {
			count += series.getPoints().size();
		}
		double[] xs = new double[count];
		int i = 0;
		for (ChartSeries series : seriesList) {
			for (ChartPoint point : series.getPoints()) {
				xs[i++] = point.getX();
			}
		}
		Arrays.sort(xs);
		return xs;
	}

	private static List<ChartPoint> sorted(List<ChartPoint> points) {
		List<ChartPoint> list = new ArrayList<ChartPoint>(points);
		java.util.Collections.sort(list, new java.util.Comparator<ChartPoint>() {
			@Override
			public int compare(ChartPoint lhs, ChartPoint rhs) {
				return Double.compare(lhs.getX(), rhs.getX());
			}
		});
		return list;
	}

	private static float mapX(double x, AxisScale scale, Rect r) {
		return (float) (r.left + (x - scale.from) / (scale.to - scale.from) * r.width());
	}

	private static float mapY(double y, AxisScale scale, Rect r) {
		return (float) (r.bottom - (y - scale.from) / (scale.to - scale.from) * r.height());
	}
}
