/*
 * Shows one summary page per calendar day in a ViewPager. The pages run from the first to the last
 * day known to the day store, widened to include the date passed in the activity extras under
 * "key1". createView reads that date, fetches the range, sizes the adapter in whole days and opens
 * at the requested day's page. Page counts and indexes come from local-time millisecond
 * differences divided by one day's length. The adapter calls clickAerobicStepIfNeeded after a
 * page's layout changes. destroyView releases the attached pages and any pages still reachable
 * from the adapter's recycle queue.
 */
package com.ixdevia.iwan2.module.sport.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.sport.page.SportDayPage;
import com.ixdevia.iwan2.module.sport.stats.SportGoalCalculator;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.util.Preferences;

import java.lang.ref.Reference;
import java.util.Date;

/**
 * 运动总结
 */
public class SportSummaryFragment extends BaseFragment {

	private ViewPager viewPager;
	DatabaseActivity activity;
	private SummaryPagerAdapter adapter;
	/**
	 * dates[0] is the first day and dates[1] the last; the adapter adds a page position to
	 * dates[0] to get that page's date.
	 */
	Date[] dates;
	private SportGoalCalculator sportData;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = (DatabaseActivity) getActivity();
		Date date = (Date) ((SportActivity) activity).intentExtras.getSerializable(
				"key1");

		View viewLayout = inflater.inflate(R.layout.sport_summary_fragment,
				null);
		viewPager = (ViewPager) viewLayout.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new SummaryPageChangeListener(
				this));
		
		try {
			sportData = new SportGoalCalculator(activity, activity.getDatabaseHelper());
			DayManager dayManager = new DayManager(activity, activity.getDatabaseHelper());
			dates = dayManager.getDateRange(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Widens the range so the requested date gets a page: earlier than the first day makes it
		// the first, otherwise later than the last makes it the last.
		if (dates[0] == null || date.before(dates[0])) {
			dates[0] = date;
		} else if (dates[1] == null || date.after(dates[1])) {
			dates[1] = date;
		}

		int pageSize = computePageSize();
		adapter = new SummaryPagerAdapter(this, pageSize);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(pageOf(date));

		return viewLayout;
	}

	private int computePageSize () {
		// getTimezoneOffset is minutes behind UTC (UTC+8 gives -480), so subtracting it shifts
		// each end to local wall time. First day at local midnight and last day two midnights
		// later gives two days of milliseconds, /86400000 = 2, +1 = 3 pages.
		long milliseconds = dates[1].getTime() - dates[1].getTimezoneOffset() * 60 * 1000 - (dates[0].getTime() - dates[0].getTimezoneOffset() * 60 * 1000);
		int pageSize = (int) (milliseconds / (1000 * 60 * 60 * 24)) + 1;
		DebugLog.log("pageSize = " + pageSize, DebugLog.callerTag());
		return pageSize;
	}
	
	private int pageOf(Date date){
		// Integer division truncates, so any time within a day maps to that day's page; 2 days 5
		// hours after dates[0] gives page 2.
		return (int) ((date.getTime() - date.getTimezoneOffset() * 60 * 1000 - (dates[0].getTime() - dates[0].getTimezoneOffset() * 60 * 1000)) / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * Finds the attached page whose date equals the requested one to the millisecond. If its
	 * aerobic step value is not "0" and the guide preference is still "true", it clicks that
	 * page's aerobic step row and stores "false" so the guide shows only once.
	 */
	final void clickAerobicStepIfNeeded() {
		Date date = (Date) ((SportActivity) activity).intentExtras.getSerializable(
				"key1");
		LinearLayout ly_aerobicStep = null;
		for (int i = 0; i < viewPager.getChildCount() ; ++i) {
			SportDayPage sportDayPage = (SportDayPage) viewPager.getChildAt(i);
			if (sportDayPage.date.compareTo(date) != 0) {
				continue;
			}
			String aerobicStep = sportDayPage.getServer().getAerobicStep();
	        if (!aerobicStep.equals("0")) {
				ly_aerobicStep = (LinearLayout) sportDayPage.findViewById(R.id.ly_aerobicStep);
			}
			break;
		}
				
		if (ly_aerobicStep != null && "true".equals(Preferences.getAerobicStepGuide(viewPager.getContext()))) {
			ly_aerobicStep.performClick();
			Preferences.setAerobicStepGuide(viewPager.getContext(), "false");
		}
	}
	
	@Override
	public void destroyView() {			
		for (int i = 0; i < viewPager.getChildCount(); ++ i) {
			SportDayPage sportDayPage = (SportDayPage) viewPager.getChildAt(i);
			if (sportDayPage != null) {
				sportDayPage.release();
			}
		}
		
		// Drains the adapter's recycle queue, releasing each page that is still reachable and
		// skipping cleared references.
		for (;;) {
			Reference<? extends SportDayPage> ref = adapter.recycledPages.poll();
			if (ref == null) {
				break;
			}
			SportDayPage obj = ref.get();
			if (obj != null) {
				obj.release();
			}
		}
		
		adapter = null;
		viewPager.removeAllViews();
		viewPager.setAdapter(null);
		viewPager = null;
	}


}
