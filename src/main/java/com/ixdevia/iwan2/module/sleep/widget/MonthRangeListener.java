package com.ixdevia.iwan2.module.sleep.widget;

/**
 * 月图可见范围变化的监听
 */
public interface MonthRangeListener {

	/**
	 * @param from 可见范围的起点
	 * @param to 可见范围的终点
	 * @param minutes 范围内有数据的柱的值（小时）之和
	 * @param daysOfData 范围内有数据的柱数
	 */
	void onRangeSelected(double from, double to, double minutes, int daysOfData);
}
