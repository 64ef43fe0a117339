// Stand-in for the aiCharts chart area (not served by any registry).
package com.artfulbits.aiCharts.Base;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表区域：x轴、y轴、附加的轴和绘图区
 */
public class ChartArea {

	private final ChartAxis xAxis = new ChartAxis(ChartAxis.Position.Bottom);
	private final ChartAxis yAxis = new ChartAxis(ChartAxis.Position.Left);
	private final List<ChartAxis> axes = new ArrayList<ChartAxis>();
	private final Rect bounds = new Rect();

	/** x轴 */
	public ChartAxis getXAxis() {
		return xAxis;
	}

	/** y轴 */
	public ChartAxis getYAxis() {
		return yAxis;
	}

	/** 绘图区在视图中的位置 */
	public Rect getPlotBounds() {
		return bounds;
	}

	/** 附加的轴 */
	public List<ChartAxis> getAxes() {
		return axes;
	}
}
