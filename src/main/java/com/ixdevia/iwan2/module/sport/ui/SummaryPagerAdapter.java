/*
 * Supplies one SportDayPage per day to the fragment's ViewPager, with a page count fixed at
 * construction. Position p maps to dates[0] plus p calendar days. Removed pages are detached,
 * cleared and registered with a weak reference tied to recycledPages. instantiateItem polls that
 * queue and reuses a page if a polled reference still yields one; otherwise it builds a new page.
 */
package com.ixdevia.iwan2.module.sport.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;

import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.page.SportDayPage;

import dolphin.tools.util.LogUtil;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Calendar;

class SummaryPagerAdapter extends PagerAdapter {

	final SportSummaryFragment outer;
	public int count;
	ReferenceQueue<SportDayPage> recycledPages = new ReferenceQueue<SportDayPage>();

	public SummaryPagerAdapter(SportSummaryFragment outer, int count) {
		super();

		this.outer = outer;
		this.count = count;
		LogUtil.log("size=" + count);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is itself the key object returned by instantiateItem, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		SportDayPage sportSummaryUnit = (SportDayPage) object;
		container.removeView(sportSummaryUnit);
		sportSummaryUnit.clear();
		new WeakReference<SportDayPage>(sportSummaryUnit, recycledPages);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SportDayPage sportSummaryUnit = null;
		
		Reference<? extends SportDayPage> ref = recycledPages.poll();
		if (ref != null) {
			sportSummaryUnit = ref.get();
		}
		if (sportSummaryUnit == null) {
			sportSummaryUnit = new SportDayPage((SportActivity)outer.activity);
		}
		
		// Calendar.add counts calendar days, so position 3 gives the date three days after
		// dates[0], carrying across month and year ends.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(outer.dates[0]);
		calendar.add(Calendar.DATE, position);

		try {
			// A database failure is only printed; the page is still added and returned.
			sportSummaryUnit.load(calendar.getTime());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
        /**如果不为空 说明结果是心率运动有氧体能运动， 否则没有*/
        final String aerobicStep = sportSummaryUnit.getServer().getAerobicStep();
        // Runs after every layout pass of this page. When the day's aerobic step value is non-null
        // and not "0", it asks the fragment for the one-time guide, and the fragment checks the
        // date and the preference again itself.
        sportSummaryUnit.addOnLayoutChangeListener(new OnLayoutChangeListener() {// 测量完成后
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {                 	
                    	if (aerobicStep != null && !aerobicStep.equals("0")) {
        					outer.clickAerobicStepIfNeeded();
        				}
                    }
                });

		container.addView(sportSummaryUnit);

		return sportSummaryUnit;
	}

}
