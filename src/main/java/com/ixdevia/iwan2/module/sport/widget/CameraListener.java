package com.ixdevia.iwan2.module.sport.widget;

/**
 * 图表可见范围变化的监听
 */
public interface CameraListener {

	/**
	 * @param start 可见范围的起点
	 * @param end 可见范围的终点
	 * @param total 范围内有数据的柱的值之和
	 * @param count 范围内有数据的柱数
	 */
	void onRangeChanged(double start, double end, double total, int count);
}
