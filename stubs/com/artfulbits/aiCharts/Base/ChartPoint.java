// Stand-in for the aiCharts chart point (not served by any registry).
package com.artfulbits.aiCharts.Base;

import android.graphics.drawable.Drawable;

/**
 * 图表上的一个点：x值、y值、附带的对象和点自己的绘制图形
 */
public class ChartPoint {

	private double x;
	private double[] y;
	private Object tag;
	private Drawable drawable;

	public ChartPoint(double x, double y) {
		this.x = x;
		this.y = new double[] { y };
	}

	/** x值 */
	public double getX() {
		return x;
	}

	/** 第index个y值 */
	public double getY(int index) {
		return y[index];
	}

	/** 附带对象 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/** 该点的柱子用此图形绘制 */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public Drawable getDrawable() {
		return drawable;
	}
}
