// Stand-in for the aiCharts chart series (not served by any registry).
package com.artfulbits.aiCharts.Base;

/**
 * 一个数据序列：名称、画法（柱或线）、颜色、所属区域和点
 */
public class ChartSeries {

	public static final int BAR = 0;
	public static final int LINE = 1;

	final String name;
	final int type;
	final int color;
	ChartArea area;
	ChartAxis yAxis;
	double pointWidth;
	private final PointCollection points = new PointCollection();

	public ChartSeries(String name, int type, int color) {
		this.name = name;
		this.type = type;
		this.color = color;
	}

	/** 点集 */
	public PointCollection getPoints() {
		return points;
	}

	/** 序列所在的x轴 */
	public ChartAxis getXAxis() {
		return area.getXAxis();
	}

	/** 每根柱在x轴上的宽度；不设时按相邻点的间距 */
	public void setPointWidth(double width) {
		pointWidth = width;
	}

	/** 序列改用另一根y轴 */
	public void setAxis(ChartAxis axis) {
		yAxis = axis;
	}

	ChartAxis yAxis() {
		return yAxis != null ? yAxis : area.getYAxis();
	}
}
