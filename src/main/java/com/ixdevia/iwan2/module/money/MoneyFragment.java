/*
 * Shows one pager page per day between the ends of the account's date range, opening on the date
 * passed to MoneyActivity. createView widens the range to include that date, sizes the pager from
 * it and selects the date's page. indexOf maps a date to its page by local calendar day.
 * destroyView releases every page it can still reach before detaching the adapter.
 */
package com.ixdevia.iwan2.module.money;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.fragment.BaseFragment;
import com.ixdevia.iwan2.common.server.DayManager;

import java.lang.ref.Reference;
import java.util.Date;

public class MoneyFragment extends BaseFragment {
    MoneyActivity activity;

    private ViewPager pager = null;

    /**
     * Shared with MoneyPagerAdapter, which counts each page's date from range[0].
     */
    Date[] range;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MoneyActivity) getActivity();

        View view = inflater.inflate(R.layout.money_fragment, null);
        pager = (ViewPager) view.findViewById(R.id.viewPager);

        Date selectedDate = (Date) activity.intentExtras.getSerializable("key1");
        try {
            range = new DayManager(activity, activity.getDatabaseHelper()).getDateRange(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 扩展日期范围, 使其包含所选日期
        if (null == range[0] || selectedDate.before(range[0])) {
            // Only one end moves, and a null start is filled with the selected date.
            range[0] = selectedDate;
        } else if (null == range[1] || selectedDate.after(range[1])) {
            range[1] = selectedDate;
        }

        // The day count includes both ends. Ends two days apart give 2 + 1 = 3 pages; indexOf
        // corrects for a daylight saving change between them.
        int len = indexOf(range[1]) + 1;
        pager.setAdapter(new MoneyPagerAdapter(this, len));
        pager.setCurrentItem(indexOf(selectedDate));

        return view;
    }

    private int indexOf(Date date) {
        long t = date.getTime();
        // getTimezoneOffset is UTC minus local time in minutes, so subtracting it yields local
        // wall-clock milliseconds for each date. Example: range[0] at local midnight on the 1st
        // and the date at 18:00 on the 3rd differ by 2 days and 18 hours, truncated to index 2.
        t -= date.getTimezoneOffset() * 60000L;
        t -= range[0].getTime();
        t += range[0].getTimezoneOffset() * 60000L;
        t /= 86400000;
        return (int) t;
    }

    @Override
    public void destroyView() {
        MoneyPagerAdapter adapter = (MoneyPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pager.getChildCount(); i++) {
            DayPageView dayPage = (DayPageView) pager.getChildAt(i);
            if (null != dayPage) dayPage.release();
        }
        while (true) {
            Reference<? extends DayPageView> r = adapter.recycled.poll();
            if (null == r) break;
            DayPageView dayPage = r.get();
            if (null != dayPage) dayPage.release();
        }
        pager.removeAllViews();
        pager.setAdapter(null);
        pager = null;
    }
}
