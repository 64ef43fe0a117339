/*
 * Builds one DaySportView per day for the chart fragment's day pager, where a page's position is
 * its day offset from owner.dateRange[0]. Each view is tagged with its position so that
 * SportChartFragment.selectPage can find it among the pager's children.
 */
package com.ixdevia.iwan2.module.sport.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.day.DaySportView;

import java.util.Calendar;

class DayPagerAdapter extends PagerAdapter {
	final SportChartFragment owner;
	/**
	 * 总页数
	 */
	public int count;

	public DayPagerAdapter(SportChartFragment owner, int count) {
		this.owner = owner;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DaySportView view = new DaySportView((SportActivity) owner.activity);
		view.setTag(position);

		Calendar calendar = Calendar.getInstance();
		// Example: with dateRange[0] on 1 Mar, position 3 loads 4 Mar.
		calendar.setTime(owner.dateRange[0]);
		calendar.add(Calendar.DATE, position);
		try {
			view.loadDay(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		container.addView(view);

		// The first time the selected page is created, fill in the header texts
		if (owner.pendingSelect) {
			// Covers a selectPage call that ran before this page existed; clearing the flag means
			// later re-created pages leave the header alone.
			if (owner.currentPage == position) {
				owner.pendingSelect = false;
				owner.binding.titleView.setText(view.getServer().getTitle());
				owner.binding.subtitleView.setText(view.getServer().getSubtitle());
			}
		}

		return view;
	}
}
