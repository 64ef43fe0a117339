package com.ixdevia.iwan2.module.sleep.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.view.SleepChartView;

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
	ReferenceQueue<SleepChartView> referenceQueue = new ReferenceQueue<SleepChartView>();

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
		SleepChartView view = (SleepChartView) object;
		container.removeView(view);
		view.clear3();
		new WeakReference<SleepChartView>(view, referenceQueue);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SleepChartView view = null;

		Reference<? extends SleepChartView> ref = referenceQueue.poll();
		if (ref != null) {
			view = ref.get();
		}
		if (view == null) {
			view = new SleepChartView((SleepActivity) owner.activity);
		}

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
