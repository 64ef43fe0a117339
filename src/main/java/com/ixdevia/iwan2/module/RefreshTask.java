/*
 * Reloads the owner's date range off the main thread. When that finishes, it resizes the pager,
 * redraws each live page, jumps to the current page without animation and refreshes the date
 * label.
 */
package com.ixdevia.iwan2.module;

import android.view.View;

import com.ixdevia.iwan2.util.DebugLog;

import dolphin.tools.common.task.SafeAsyncTask;

/**
 * 后台加载日期范围，完成后刷新各页面
 */
class RefreshTask extends SafeAsyncTask<Void, Void, Void> {
	final HomeFragment owner ;
	RefreshTask(HomeFragment owner) {
		this.owner = owner ;
	}

	@Override
	protected Void runInBackground(Void... params) {
		owner.loadDateRange();
		return super.runInBackground(params);
	}

	@Override
	protected void onPostExecuteResult(Void result) {
		owner.pagerAdapter.setCount(owner.getPageSize());
		owner.pagerAdapter.notifyDataSetChanged();
		// With PagerAdapter's default position rules, notifyDataSetChanged keeps pages that
		// already exist, so they are redrawn here explicitly.
		for (int i = 0; i < owner.viewPager.getChildCount(); i++) {
			View view = owner.viewPager.getChildAt(i);
			DebugLog.log("bbbbbbbbbbbbbbbbbbbb position = " + (Integer) view.getTag(), DebugLog.caller());
			owner.updateUi(view, (Integer) view.getTag());
		}
		owner.viewPager.setCurrentItem(owner.getCurrentPage(), false);
		owner.updateDateText();
		super.onPostExecuteResult(result);
	}

}
