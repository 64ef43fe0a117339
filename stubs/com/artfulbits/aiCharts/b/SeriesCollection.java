// Stand-in for the aiCharts series collection of a chart (not served by any registry).
package com.artfulbits.aiCharts.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的序列，加入时归入第一个区域
 */
public class SeriesCollection extends ArrayList<bn> {

	private static final long serialVersionUID = 1L;

	private final List<a_2> areas;

	public SeriesCollection(List<a_2> areas) {
		this.areas = areas;
	}

	@Override
	public boolean add(bn series) {
		series.area = areas.get(0);
		return super.add(series);
	}

	/** 按名称取序列，没有时为null */
	public bn a(String name) {
		for (bn series : this) {
			if (series.name.equals(name)) {
				return series;
			}
		}
		return null;
	}
}
