/*
 * Turns the upgrade messages posted by MainReceiver into dialogs on the thread whose Looper it was
 * created on. Codes 1 and 2 build an UpgradeDialog from the UpgradeInfo fields, code 3 shows the
 * app update dialog, and other codes are ignored.
 */
package com.ixdevia.iwan2.module;

import android.os.Handler;
import android.os.Message;

import com.ixdevia.iwan2.module.firmware.UpgradeDialog;
import com.ixdevia.iwan2.module.update.UpdateDialogHelper;

/**
 * 升级弹框处理步骤
 */
class UpgradeHandler extends Handler {
	final HomeFragment owner ;
	UpgradeHandler(HomeFragment owner) {
		this.owner = owner ;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				UpgradeInfo info =  (UpgradeInfo) msg.obj;
				// The UpgradeDialog instance is not kept after construction.
				new UpgradeDialog(owner.mainActivity, owner.mainActivity.getDatabaseHelper(), info.version, info.address, info.md5OrExplains,info.bandExplains, info.manufCode, info.gtype) ;
				break;
			case 2:
				info =  (UpgradeInfo) msg.obj;
				new UpgradeDialog(owner.mainActivity, owner.mainActivity.getDatabaseHelper(), info.version, info.address, info.md5OrExplains,info.bandExplains, info.manufCode, info.gtype) ;
				break;
			case 3:
				info =  (UpgradeInfo) msg.obj;
				new UpdateDialogHelper().showUpdateDialog(owner.mainActivity, info.version,info.address, info.md5OrExplains);
				break;
			default:
		}
	}
}
