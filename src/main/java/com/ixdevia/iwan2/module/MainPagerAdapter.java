/*
 * Supplies one inflated page per day for the home ViewPager. The page count lives in count, and
 * RefreshTask changes it through setCount followed by notifyDataSetChanged. Each page is drawn by
 * owner.updateUi and sends its clicks to the owner.
 */
package com.ixdevia.iwan2.module;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.summary.widget.TrackProgressBar;
import com.ixdevia.iwan2.util.DebugLog;

/**
 * 首页按日期分页的适配器
 */
class MainPagerAdapter extends PagerAdapter {
	public int count;
	final HomeFragment owner ;
	MainPagerAdapter(HomeFragment owner,int c) {
		this.count = c;
		this.owner = owner ;
	}
	public void setCount(int c) {
		this.count = c;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The progress bar is released before removeAllViewsInLayout, because after that call
		// findViewById can no longer reach it.
		View view = (View)object;
		container.removeView(view);
		((TrackProgressBar) view.findViewById(R.id.trackProgressBar)).release();
		((LinearLayout)view).removeAllViewsInLayout();
		view.destroyDrawingCache();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = owner.getActivity().getLayoutInflater().inflate(R.layout.main_fragment_item, null);
		view.findViewById(R.id.layout_sleep).setOnClickListener(owner);
		view.findViewById(R.id.layout_sport).setOnClickListener(owner);
		view.findViewById(R.id.layout_money).setOnClickListener(owner);
		view.findViewById(R.id.go_back).setOnClickListener(owner);
		view.findViewById(R.id.go_ahead).setOnClickListener(owner);
		// MainReceiver and RefreshTask read this position tag back to redraw the live pages.
		view.setTag(position);
		DebugLog.log(("aaaaaaaaaaaaaaaaaa position = ") + position, DebugLog.caller());
		owner.updateUi(view, position);
		container.addView(view);
		return view;
	}
	@Override
	public int getCount() {
		return this.count;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity check is the
		// match.
		return arg0 == arg1;
	}

}
