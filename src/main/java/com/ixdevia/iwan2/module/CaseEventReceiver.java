/*
 * Handles MainActivity's event broadcasts and sync results by driving the owner's matte layer and
 * drawer, and sends a held-back DFU mode once the progress overlay closes.
 */
package com.ixdevia.iwan2.module;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.server.SyncManager;

/**
 * 首页事件：同步进度遮罩的显示和结束，其他界面开始的操作关闭侧滑菜单。
 */
class CaseEventReceiver extends SafeReceiver {
	final MainActivity owner;

	CaseEventReceiver(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		String act = intent.getAction();
		// Sync results are handled before the case code and return early.
		if (SyncManager.SYNC_RESULT_ACTION.equals(act)) {
			// 同步有了结果时进度走满，遮罩随后发出事件16
			if (owner.matteLayer.isNumProgressShown()) {
				// The progress is pushed to 100 only while the numeric progress is already
				// showing; otherwise the result is ignored.
				owner.matteLayer.toggleProgress(true, 100);
			}
			return;
		}
		// An intent without a "case" extra reads as 0 and, like 261, falls to default and is
		// ignored.
		switch (intent.getIntExtra("case", 0)) {
			case 16:
				owner.matteLayer.toggleProgress(false, 0);
				if (MainActivity.pendingDfuMode != null) {
					com.ixdevia.iwan2.module.main.WebHomeFragment.sendDfuModel(context, MainActivity.pendingDfuMode);
					// Cleared after sending, so each pending mode goes out once.
					MainActivity.pendingDfuMode = null;
				}
				break;
			case 17:
				Object progress = intent.getSerializableExtra("obj1");
				// A missing or non-Integer obj1 starts the progress at 0.
				owner.matteLayer.toggleProgress(true, progress instanceof Integer ? (Integer) progress : 0);
				break;
			case 256:
			case 257:
				owner.drawerLayout.closeDrawer(Gravity.LEFT);
				break;
			default:
				break;
		}
	}
}
