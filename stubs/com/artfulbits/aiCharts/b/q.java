// Stand-in for the aiCharts axis position (not served by any registry).
package com.artfulbits.aiCharts.b;

/**
 * 坐标轴的位置
 */
public enum q {
	Left, Right, Bottom
}
