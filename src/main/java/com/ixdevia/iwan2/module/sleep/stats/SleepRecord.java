/*
 * Mutable holder with public fields and no validation; minutes defaults to 0.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import java.util.Date;

/**
 * 一天的睡眠合计：日期、某次睡眠的起止时间和总分钟数
 */
public class SleepRecord {
	public Date date;
	public Date startTime;
	public Date endTime;
	public int minutes;
}
