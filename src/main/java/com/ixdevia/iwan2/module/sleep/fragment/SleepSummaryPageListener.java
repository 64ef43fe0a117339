/*
 * Maps a pager page to a date by adding the page index, in days, to owner.dates[0]. It stores the
 * result as the SleepActivity's selected date.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.ixdevia.iwan2.module.sleep.SleepActivity;

import java.util.Calendar;

/**
 * 滑到某天时，把这一天记为所选日期，转横屏时图表从这一天开始
 */
class SleepSummaryPageListener extends SimpleOnPageChangeListener {
	final SleepSummaryFragment owner;

	SleepSummaryPageListener(SleepSummaryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(owner.dates[0]);
		// Calendar carries over month ends, so page 3 counted from the 28th of a 30-day month
		// lands on the 1st.
		calendar.add(Calendar.DATE, position);
		((SleepActivity) owner.activity).setSelectedDate(calendar.getTime());

		super.onPageSelected(position);
	}
}
