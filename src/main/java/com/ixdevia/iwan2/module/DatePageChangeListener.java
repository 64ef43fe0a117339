/*
 * Keeps the owner's currentCalendar in step with the date pager: each selected page is a day
 * offset from owner.dateRange[0], and the date label is refreshed once the calendar has moved.
 */
package com.ixdevia.iwan2.module;

import android.support.v4.view.ViewPager;

import com.ixdevia.iwan2.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日汇总日期滑动监听：以day为单位下滑动
 */
class DatePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment owner ;
	DatePageChangeListener(HomeFragment owner){
		this.owner = owner ;
	}
	@Override
	public void onPageSelected(int position) {
		// The calendar is reset before adding so offsets never pile up: first day D and position 3
		// give D plus 3 days, however many pages were selected before.
		owner.currentCalendar.setTime(owner.dateRange[0]);
		owner.currentCalendar.add(Calendar.DAY_OF_MONTH, position);
		DebugLog.log(("首页当前日期") + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(owner.currentCalendar.getTime()), DebugLog.caller());
		owner.updateDateText();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
}
