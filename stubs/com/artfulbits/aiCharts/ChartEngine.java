// Stand-in for the aiCharts chart engine settings (not served by any registry).
package com.artfulbits.aiCharts;

/**
 * 图表的交互设置
 */
public class ChartEngine {

	/** 0: 不能拖动；1: 可水平拖动可见窗口 */
	int panMode = 1;

	public void setPanMode(int panMode) {
		this.panMode = panMode;
	}
}
