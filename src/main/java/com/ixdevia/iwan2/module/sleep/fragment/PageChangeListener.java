/*
 * Forwards each page selection to the owning fragment's highlightPage before the default handling,
 * so the header shows that day's texts.
 */
package com.ixdevia.iwan2.module.sleep.fragment;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class PageChangeListener extends SimpleOnPageChangeListener {
	final SleepChartFragment owner;

	PageChangeListener(SleepChartFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.highlightPage(position);
		super.onPageSelected(position);
	}
}
