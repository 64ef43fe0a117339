// Stand-in for the aiCharts chart axis (not served by any registry).
package com.artfulbits.aiCharts.b;

import java.text.Format;

/**
 * 坐标轴：位置、标签格式、是否显示标签和网格线，以及刻度
 */
public class f {

	final q position;
	final AxisScale scale = new AxisScale();
	boolean labelsVisible = true;
	boolean gridVisible = true;
	Format format;

	public f(q position) {
		this.position = position;
	}

	/** 是否显示标签 */
	public void a(boolean visible) {
		labelsVisible = visible;
	}

	/** 是否显示网格线 */
	public void b(boolean visible) {
		gridVisible = visible;
	}

	/** 标签格式 */
	public void a(Format format) {
		this.format = format;
	}

	public AxisScale a() {
		return scale;
	}

	String label(double value) {
		if (format == null) {
			return new java.text.DecimalFormat("0.#").format(value);
		}
		if (format instanceof java.text.DateFormat) {
			return format.format(new java.util.Date((long) value));
		}
		return format.format(value);
	}
}
