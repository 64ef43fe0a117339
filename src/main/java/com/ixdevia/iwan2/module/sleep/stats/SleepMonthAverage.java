/*
 * Mutable pair with public fields, no constructor and no checks.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import java.util.Date;

/**
 * 一个月的日均睡眠分钟数，date为该月中的某天
 */
public class SleepMonthAverage {
	public Date date;
	public double minutes;
}
