/*
 * On click, dismisses the HomeFragment's summary dialog, reached through the SummaryReceiver
 * owner.
 */
package com.ixdevia.iwan2.module;

import android.view.View;

/**
 *  汇总对话框按钮点击回调：关闭对话框
 */
class SummaryOkListener implements View.OnClickListener {
	final SummaryReceiver owner  ;
	SummaryOkListener(SummaryReceiver owner) {
		this.owner = owner ;
	}
	@Override
	public void onClick(View v) {
		owner.owner.summaryDialog.dismiss();

	}
}
