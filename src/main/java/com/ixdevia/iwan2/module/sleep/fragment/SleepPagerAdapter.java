/*
 * Supplies one SleepDetailView per day counted from owner.dateRange[0], reusing views it has
 * destroyed. Each built page is tagged with its position, which highlightPage matches, and loads
 * the day at dateRange[0] plus that many days.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.view.SleepDetailView;

import java.util.Calendar;
import java.util.Vector;

class SleepPagerAdapter extends PagerAdapter {
	public int pageCount;
	Vector<SleepDetailView> pooledViews;

	final SleepChartFragment owner;

	public SleepPagerAdapter(SleepChartFragment owner, int pageCount) {
		super();
		pooledViews = new Vector<SleepDetailView>();
		this.owner = owner;
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		SleepDetailView view = (SleepDetailView) object;
		container.removeView(view);
		view.clear2();
		pooledViews.add(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SleepDetailView view;
		if (pooledViews.size() > 0) {
			// Takes the most recently pooled view; a new one is built only when the pool is empty.
			view = pooledViews.get(pooledViews.size() - 1);
			pooledViews.remove(view);
		} else {
			view = new SleepDetailView((SleepActivity) owner.activity);
		}
		view.setTag(position);
		Calendar cal = Calendar.getInstance();
		cal.setTime(owner.dateRange[0]);
		// Position 2 with dateRange[0] on the 1st loads the 3rd.
		cal.add(Calendar.DATE, position);
		try {
			view.showSleep(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		container.addView(view);

		// The first time the focused page is built, its header texts are copied, because
		// highlightPage may have run before this page existed; later pages leave the header alone.
		if (owner.pendingFirstLoad) {
			if (owner.currentPage == position) {
				owner.pendingFirstLoad = false;
				// update the subtitle and quality
				owner.chartLayout.qualityText.setText(view.getServer().getQualityText());
				owner.chartLayout.subtitle.setText(view.getServer().getSubtitle());
			}
		}

		return view;
	}
}
