/*
 * Turns the selected pager position into a date by adding that many days to the owner's first
 * date. It passes that date to the SportActivity before the default page handling runs.
 */
package com.ixdevia.iwan2.module.sport.ui;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.ixdevia.iwan2.module.sport.SportActivity;

import java.util.Calendar;

/**
 * 滑到某天时，把这一天记为所选日期，转横屏时图表从这一天开始
 */
class SummaryPageChangeListener extends SimpleOnPageChangeListener {
	final SportSummaryFragment owner;

	SummaryPageChangeListener(SportSummaryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(owner.dates[0]);
		calendar.add(Calendar.DATE, position);
		((SportActivity) owner.activity).setDate(calendar.getTime());

		super.onPageSelected(position);
	}
}
