/*
 * Handles sync results and summary notifications for the home fragment. Sync results other than
 * FAIL and ALLOK reload its data, and a notification shows its message in a shared SummaryDialog.
 */
package com.ixdevia.iwan2.module;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.module.summary.widget.SummaryDialog;

/**
 * 广播接收器:同步数据后回调
 */
class SummaryReceiver extends SafeReceiver {
	final HomeFragment owner;
	SummaryReceiver(HomeFragment owner) {
		this.owner = owner ;
	}
	@Override
	public void handleReceive(Context context, Intent intent) {
		String act = intent.getAction();
		/*
		 * 同步结果既非失败也非全部完成时刷新数据
		 */
		if (SyncManager.SYNC_RESULT_ACTION.equalsIgnoreCase(act)) {
			String msg = intent.getStringExtra("msg");
			// A null msg is neither FAIL nor ALLOK, so it also triggers a refresh.
			if (!("FAIL".equals(msg)) && !("ALLOK".equals(msg))) {
				owner.refreshData();
			}
		}
		/*
		 * 显示汇总对话框
		 */
		else if (HomeFragment.NOTIFICATION_ACTION.equals(act)) {
			// The dialog is built once with its two dismiss listeners and then reused; each
			// notification only replaces the message.
			if (owner.summaryDialog == null) {
				owner.summaryDialog = new SummaryDialog(owner.mainActivity);
				owner.summaryDialog.setListeners(new SummaryOkListener(this),new SummaryCloseListener(this));
				
			}
			String msg = intent.getStringExtra("msg");
			owner.summaryDialog.setMessage(msg);
			owner.summaryDialog.show();
		}
	}
}
