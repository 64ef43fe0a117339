/*
 * Creates a DayPageView per pager position, whose date is range[0] plus position days. It keeps
 * one week data source and replaces it when a requested date leaves that week. Removed pages are
 * recycled and registered in a reference queue that instantiateItem and MoneyFragment.destroyView
 * both poll.
 */
package com.ixdevia.iwan2.module.money;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.iwan2.util.DateUtil;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Calendar;

class MoneyPagerAdapter extends PagerAdapter {

    final MoneyFragment fragment;

    ReferenceQueue<DayPageView> recycled = new ReferenceQueue<DayPageView>();

    MoneyDataSource dataSource;

    int count;

    public MoneyPagerAdapter(MoneyFragment fragment, int count) {
        super();
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        DayPageView page = (DayPageView) object;
        container.removeView(page);
        page.recycle();
        // The weak reference is tied to the queue; the adapter keeps no strong hold on the page.
        new WeakReference<DayPageView>(page, recycled);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(fragment.range[0]);
        cal.add(Calendar.DAY_OF_MONTH, position);

        // The new source is loaded with the range DateUtil.getWeekRange returns for this date;
        // later pages in the same week reuse it.
        if (null == dataSource || !dataSource.isSameWeek(cal.getTime())) {
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(cal.getTime());
            dataSource = new MoneyDataSource();

            try {
                dataSource
                        .load(fragment.activity, fragment.activity.getDatabaseHelper(), DateUtil.getWeekRange(cal2, 0));
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        DayPageView page = null;
        Reference<? extends DayPageView> r = recycled.poll();
        if (null != r) {
            page = r.get();
        }
        // A new page is built whenever the queue yields no live page.
        if (null == page) {
            page = new DayPageView(fragment.activity, cal.getTime(), dataSource);
        }
        container.addView(page);
        return page;
    }

}
