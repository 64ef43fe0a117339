// Stand-in for the aiCharts point collection of a series (not served by any registry).
package com.artfulbits.aiCharts.Base;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 一个序列的点
 */
public class PointCollection extends ArrayList<ChartPoint> {

	private static final long serialVersionUID = 1L;

	/** 按x、y加入一个点，x可为Calendar、Date或数字 */
	public ChartPoint addXY(Object x, double y) {
		ChartPoint point = new ChartPoint(toDouble(x), y);
		add(point);
		return point;
	}

	static double toDouble(Object x) {
		if (x instanceof Calendar) {
			return ((Calendar) x).getTimeInMillis();
		} else if (x instanceof Date) {
			return ((Date) x).getTime();
		}
		return ((Number) x).doubleValue();
	}
}
