/*
 * Shows one day of sleep per ViewPager position, counting days from the owner's first date, with
 * the count fixed at construction. destroyItem removes a page, clears it and registers a weak
 * reference to it on the queue. instantiateItem polls that queue and uses the page when get()
 * still returns one, otherwise it builds a new page. It then loads the day for its position.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.view.SleepSummaryPage;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Position p shows the day dates[0] + p. The count is fixed when the adapter is built.
 */
class SleepSummaryPagerAdapter extends PagerAdapter {

	final SleepSummaryFragment owner;
	public int count;
	ReferenceQueue<SleepSummaryPage> referenceQueue = new ReferenceQueue<SleepSummaryPage>();

	public SleepSummaryPagerAdapter(SleepSummaryFragment owner, int count) {
		super();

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
		SleepSummaryPage view = (SleepSummaryPage) object;
		container.removeView(view);
		view.clear3();
		new WeakReference<SleepSummaryPage>(view, referenceQueue);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SleepSummaryPage view = null;

		Reference<? extends SleepSummaryPage> ref = referenceQueue.poll();
		if (ref != null) {
			view = ref.get();
		}
		if (view == null) {
			view = new SleepSummaryPage((SleepActivity) owner.activity);
		}

		// Example: with dates[0] on a Monday, position 3 gives Thursday of that week.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(owner.dates[0]);
		calendar.add(Calendar.DATE, position);
		try {
			view.showSleep(calendar.getTime());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		container.addView(view);

		return view;
	}
}
