// Stand-in for the aiCharts chart axis (not served by any registry).
package com.artfulbits.aiCharts.Base;

import java.text.Format;

/**
 * 坐标轴：刻度；替身不画标签和网格线，其位置、开关和格式不起作用
 */
public class ChartAxis {

	/** 坐标轴的位置 */
	public enum Position {
		Left, Right, Bottom
	}

	final AxisScale scale = new AxisScale();

	public ChartAxis(Position position) {
	}

	/** 是否显示标签 */
	public void setLabelsVisible(boolean visible) {
	}

	/** 是否显示网格线 */
	public void setGridVisible(boolean visible) {
	}

	/** 标签格式 */
	public void setLabelFormat(Format format) {
	}

	public AxisScale getScale() {
		return scale;
	}
}
