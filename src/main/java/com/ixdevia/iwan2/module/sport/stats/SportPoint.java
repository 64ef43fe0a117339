/*
 * Mutable pair with public fields, filled directly by callers.
 */
package com.ixdevia.iwan2.module.sport.stats;

import java.util.Date;

/**
 * 图表上的一根柱：某天的总步数，或某月的日均步数
 */
public class SportPoint {
	public Date date;
	public int stepCount;
}
