// Stand-in for the aiCharts chart area (not served by any registry).
package com.artfulbits.aiCharts.b;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表区域：x轴、y轴、附加的轴和绘图区
 */
public class a_2 {

	private final f xAxis = new f(q.Bottom);
	private final f yAxis = new f(q.Left);
	private final List<f> axes = new ArrayList<f>();
	private final Rect bounds = new Rect();

	/** x轴 */
	public f b() {
		return xAxis;
	}

	/** y轴 */
	public f c() {
		return yAxis;
	}

	/** 绘图区在视图中的位置 */
	public Rect e() {
		return bounds;
	}

	/** 附加的轴 */
	public List<f> f() {
		return axes;
	}
}
