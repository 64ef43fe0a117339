/*
 * Builds a pager of per-day sleep summary pages: createView reads the requested day from the host
 * activity's extras, fetches the stored date range, stretches it so the day falls inside, sizes
 * the adapter to one page per local calendar day and opens on that day's page. The dates array is
 * shared by the page-count and page-index helpers, so it must be filled and widened before either
 * runs. destroyView releases every page still held by the pager or by the adapter's reference
 * queue, then detaches the adapter.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sleep.view.SleepSummaryPage;
import com.ixdevia.iwan2.util.DebugLog;

import java.lang.ref.Reference;
import java.util.Date;

public class SleepSummaryFragment extends BaseFragment {
	DatabaseActivity activity;
    private SleepSummaryPagerAdapter adapter;
    private ViewPager pager;
    /**
     * Two entries, first and last day of the range, filled by getDateRange and possibly widened in
     * createView.
     */
    Date[] dates;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity=(DatabaseActivity) getActivity();
		// The host must be a SleepActivity whose extras hold a Date under key1.
		Date day = (Date)  (((SleepActivity) activity).intentExtras .getSerializable("key1")); 
		View root= inflater.inflate(R.layout.sleep_summary_fragment, null);
		   pager = (ViewPager) root . findViewById(R.id.viewPager);
	        pager.setOnPageChangeListener(new SleepSummaryPageListener(this));
        try {
            DayManager manager = new DayManager(activity, activity.getDatabaseHelper());
            dates = manager.getDateRange(null);

        } catch (Exception e){
            e. printStackTrace();
        }
	    // widen the stored range so that the requested day gets a page
	    if  (dates[0] !=  null  && !day. before(dates[0])){
	    	// A day before the start, or any day when no start is stored, becomes the new start; a
	    	// later day, or any day when no end is stored, becomes the new end.
	    	if (dates[1] ==  null  || day. after(dates[1])){
	    		dates[1] = day;
	    	}
	    } else {
	    	dates[0] = day;
	    }
	    int pageCount = computePageCount();
	    adapter=new SleepSummaryPagerAdapter(this,pageCount);
	    pager.setAdapter(adapter);
	    pager. setCurrentItem(getPageIndex(day));
		return root;
	}
	// number of local calendar days from dates[0] to dates[1], both included
	private int  computePageCount(){
	    // Subtracting getTimezoneOffset turns UTC millis into local wall-clock millis: at UTC+8
	    // the offset is -480, so 8 hours are added. Example: a first day at 00:00 and a last day
	    // at 09:00 two days later give 2 days 9 hours, truncated to 2, plus 1, which is 3 pages.
	    long value1 = dates[1].getTime() - dates[1].getTimezoneOffset() * 60000L;
	    long value2 = dates[0].getTime() - dates[0].getTimezoneOffset() * 60000L;
	    int pageCount = (int) ((value1 - value2) / 86400000L) + 1;
	    DebugLog.log("pageSize = "+pageCount, DebugLog.caller());
	    return pageCount;
	}
	private int  getPageIndex(Date date){
	    long value1 = date.getTime() - date.getTimezoneOffset() * 60000L;
	    long value2 = dates[0].getTime() - dates[0].getTimezoneOffset() * 60000L;
	    // Uses the same local shift, so a date on the first day gives index 0 whatever its hour.
	    int pageIndex = (int) ((value1 - value2) / 86400000L);
	    return pageIndex;
	}
	@Override 
     public void destroyView() {
         // Every child is cast to SleepSummaryPage, so the pager must hold only those.
         for (int i = 0; i < pager.getChildCount(); i ++) {
            SleepSummaryPage child = (SleepSummaryPage) pager.getChildAt(i);
            if (child != null){
            	child.release();
            }
         }
         // Polls until the queue is empty, releasing each page a queued reference still holds.
         while(true){
                Reference reference = adapter.referenceQueue.poll();
                if (reference == null){
                    break;
                }
                 SleepSummaryPage child = (SleepSummaryPage) reference . get ();
                if (child != null){
                	child.release();
                }
         }
         adapter = null;
         pager.removeAllViews();
         pager.setAdapter(null);
         pager = null;
	}
}
