// Stand-in for the aiCharts series collection of a chart (not served by any registry).
package com.artfulbits.aiCharts.Base;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的序列，加入时归入第一个区域
 */
public class SeriesCollection extends ArrayList<ChartSeries> {

	private static final long serialVersionUID = 1L;

	private final List<ChartArea> areas;

	public SeriesCollection(List<ChartArea> areas) {
		this.areas = areas;
	}

	@Override
	public boolean add(ChartSeries series) {
		series.area = areas.get(0);
		return super.add(series);
	}

	/** 按名称取序列，没有时为null */
	public ChartSeries get(String name) {
		for (ChartSeries series : this) {
			if (series.name.equals(name)) {
				return series;
			}
		}
		return null;
	}
}
