/*
 * Dismisses owner.owner.summaryDialog, the dialog the SummaryReceiver stores on its HomeFragment,
 * when its button is clicked.
 */
package com.ixdevia.iwan2.module;

import android.view.View;

/**
 *  汇总对话框按钮点击回调：关闭对话框
 */
class SummaryCloseListener implements View.OnClickListener {
	final SummaryReceiver owner ;
	SummaryCloseListener(SummaryReceiver owner) {
		this.owner =owner ;
	}

	@Override
	public void onClick(View v) {
		owner.owner.summaryDialog.dismiss();

	}
}
