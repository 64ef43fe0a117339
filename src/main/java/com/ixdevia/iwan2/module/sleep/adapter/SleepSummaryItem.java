/*
 * Public display strings for one summary row, used as they are by SleepSummaryAdapter.
 */
package com.ixdevia.iwan2.module.sleep.adapter;

public class SleepSummaryItem {
	public String duration;
	public String range;
	public String shallow;
	public String deep;
	public String dream;
	public String wakeup;
}
