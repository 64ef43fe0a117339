// Stand-in for the aiCharts axis scale (not served by any registry).
package com.artfulbits.aiCharts.Base;

/**
 * 坐标轴的刻度：可见窗口、范围和最小值，绘制时解析为当前可见的[from, to]
 */
public class AxisScale {

	private Double windowStart, windowSize;
	private Double rangeMin, rangeMax;
	private Double minimum;

	/** 最近一次绘制时可见的两端 */
	double from = 0, to = 1;

	/** 可见窗口：从position开始，长size */
	public void setWindow(double position, double size) {
		windowStart = position;
		windowSize = size;
		from = position;
		to = position + size;
	}

	/** 刻度范围 */
	public void setRange(double min, double max) {
		rangeMin = min;
		rangeMax = max;
		if (windowStart == null) {
			from = min;
			to = max;
		}
	}

	/** 最小值 */
	public void setMinimum(double min) {
		minimum = min;
	}

	/** 可见宽度上fraction处（0为左端，1为右端）的值 */
	public double getValueAt(double fraction) {
		return from + (to - from) * fraction;
	}

	boolean hasWindow() {
		return windowStart != null;
	}

	/** 平移可见窗口，保持在[lower, upper]内 */
	void scroll(double delta, double lower, double upper) {
		double start = windowStart + delta;
		if (start + windowSize > upper) {
			start = upper - windowSize;
		}
		if (start < lower) {
			start = lower;
		}
		setWindow(start, windowSize);
	}

	/** 由数据范围解析可见两端：窗口优先，其次是范围，否则用数据范围 */
	void resolve(double dataMin, double dataMax, boolean fromZero) {
		if (windowStart != null) {
			from = windowStart;
			to = windowStart + windowSize;
			return;
		}
		if (rangeMin != null) {
			from = rangeMin;
			to = rangeMax;
			return;
		}
		from = minimum != null ? minimum : (fromZero ? Math.min(0, dataMin) : dataMin);
		to = dataMax;
		if (to <= from) {
			to = from + 1;
		}
	}
}
