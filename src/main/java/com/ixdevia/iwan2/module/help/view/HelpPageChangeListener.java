/*
 * Keeps the page indicator in step with swiping: when the ViewPager settles on a page, the radio
 * button with the same index is checked.
 */
package com.ixdevia.iwan2.module.help.view;

import android.support.v4.view.ViewPager;

class HelpPageChangeListener extends ViewPager.SimpleOnPageChangeListener{
	final HelpPagesView owner;

	HelpPageChangeListener(HelpPagesView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
    	// The position indexes radioButtons directly, so the pager must not hold more pages than
    	// there are buttons.
    	owner.radioButtons[position].setChecked(true);
	}
}
