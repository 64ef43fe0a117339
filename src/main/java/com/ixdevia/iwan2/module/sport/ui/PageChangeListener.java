/*
 * Forwards each day pager page selection to the chart fragment's selectPage, which stores the page
 * and refreshes the header.
 */
package com.ixdevia.iwan2.module.sport.ui;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class PageChangeListener extends SimpleOnPageChangeListener {
	final SportChartFragment owner;

	PageChangeListener(SportChartFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.selectPage(position);

		super.onPageSelected(position);
	}

}
