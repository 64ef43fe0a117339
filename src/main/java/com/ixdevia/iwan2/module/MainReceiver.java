/*
 * Drives the home fragment from broadcasts. ACTION_RESUME and ACTION_PAUSE set the owner's resumed
 * and active flags, and any other action is handled only while active. Connection changes update
 * owner.connected and redraw every live page. Upgrade alerts are packed into UpgradeInfo and
 * posted to owner.handler with a code. An upgrade-dialog request shows one of two lazily built
 * BleConfig dialogs, and a sport-purpose change reloads data.
 */
package com.ixdevia.iwan2.module;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.util.DebugLog;

import dolphin.tools.util.TraceLog;

/**
 * 广播接收器:处理手环连接状态及升级广播
 */
class MainReceiver extends SafeReceiver {
	final HomeFragment owner;
	 MainReceiver(HomeFragment owner) {
		this.owner = owner ;
	}
	@Override
	public void handleReceive(Context context, Intent intent) {
		String act = intent.getAction();
		if(HomeFragment.ACTION_RESUME.equals(act)) {
			owner.resumed = true;
			owner.active = true;
		} else if(HomeFragment.ACTION_PAUSE.equals(act)) {
			owner.active = false;
		} else {
			// After a pause, the first other broadcast is dropped and only sets active back. For
			// example, PAUSE followed by a connection broadcast leaves the connection state
			// unchanged, and the next broadcast is handled normally.
			if(!owner.active) {// 非活动状态下收到的广播只恢复活动标记
				owner.active = true;
				return;
			}
			if(HomeFragment.UPDATE_CONNECT_STATE_ACTION.equals(act)) {
				// A missing extra counts as disconnected.
				owner.connected = intent.getBooleanExtra("connect_state", false);
				if (!owner.connected) {
					owner.showDisconnected();
				}
				// The connection state is refreshed only while AlarmScheduler.busy is false.
				if (!AlarmScheduler.busy && owner.connected) {
					owner.updateConnectionState();
				}
				// Each child's Integer tag, set by MainPagerAdapter, is its page position.
				for (int i = 0; i < owner.viewPager.getChildCount(); i++) {
					View view = owner.viewPager.getChildAt(i);
					DebugLog.log(("ccccccccccccccccc position = ")

							+ (Integer) view.getTag(), DebugLog.caller());
					owner.updateUi(view, (Integer) view.getTag());
				}
			}
			else if(HomeFragment.UPGRADE_APP_ACTION.equals(act)) {
				UpgradeInfo info =  new UpgradeInfo();
				info.version = intent.getIntExtra("app_vertion",0) ;
				info.address = intent.getStringExtra("vertion_address") ;
				info.md5OrExplains = intent.getStringExtra("upgrade_md5_or_explains") ;
				Message msg =  new Message();
				// The codes must match the cases in UpgradeHandler: 3 for an app update, 2 for a
				// nordic alert and 1 for a band alert.
				msg.what =  3;
				msg.obj =info ;
				owner.handler.sendMessage(msg);
			}
			else if(HomeFragment.UPGRADE_NORDIC_ALERT_ACTION.equals(act)) {
				UpgradeInfo info =  new UpgradeInfo();
				info.version = intent.getIntExtra("nordic_vertion",0) ;
				info.address = intent.getStringExtra("vertion_address") ;
				info.md5OrExplains = intent.getStringExtra("upgrade_md5_or_explains") ;
				info.bandExplains =intent.getStringExtra("upgrade_band_explains") ;
				info.manufCode = intent.getStringExtra("upgrade_band_manufCode");
				info.gtype = intent.getStringExtra("upgrade_band_gtype");
				Message msg =  new Message();
				msg.what =  2;
				msg.obj =info ;
				owner.handler.sendMessage(msg);
			}
			else if(HomeFragment.UPGRADE_BAND_ALERT_ACTION.equals(act)) {
				UpgradeInfo info =  new UpgradeInfo();
				info.version = intent.getIntExtra("band_vertion",0) ;
				info.address = intent.getStringExtra("vertion_address") ;
				info.md5OrExplains = intent.getStringExtra("upgrade_md5_or_explains") ;
				info.bandExplains =intent.getStringExtra("upgrade_band_explains") ;
				info.manufCode = intent.getStringExtra("upgrade_band_manufCode");
				info.gtype = intent.getStringExtra("upgrade_band_gtype");
				Message msg =  new Message();
				msg.what =  1;
				msg.obj =info ;
				owner.handler.sendMessage(msg);
			}else if (HomeFragment.UPGRADE_DIALOG_ACTION.equals(act)) {
				 boolean isDfuModel = intent.getBooleanExtra("isDfuModel", false);
				 BandMode bandMode = (BandMode) intent.getSerializableExtra("whichDfuModel");
				 // Both dialogs are built on the first such intent, each for its own BandMode
				 // whatever the intent asks for, and kept on the owner. Later intents reuse them,
				 // so their isDfuModel is the one from the first intent.
				 if (owner.tipDialog == null) {
					 owner.tipDialog = new BleConfig(context, owner.mainActivity.getDatabaseHelper()).createUpgradeDialog(owner.mainActivity, isDfuModel, BandMode.upgradeNordic);
				 }
				 if (owner.confirmDialog == null) {
					 owner.confirmDialog = new BleConfig(context, owner.mainActivity.getDatabaseHelper()).createUpgradeDialog(owner.mainActivity, isDfuModel, BandMode.upgradeEfm);
				  }
				 TraceLog.debug(("d1 = ") + owner.tipDialog + (" ; d2 = ") + owner.confirmDialog);
				 // The request is ignored while either dialog is showing, so this receiver shows
				 // at most one at a time.
				 if (owner.tipDialog.isShowing() || owner.confirmDialog.isShowing()) {
					 return;
				 }

				 TraceLog.debug(("d1.isShowing() = ") + owner.tipDialog.isShowing() + (" ; d2.isShowing() = ") + owner.confirmDialog.isShowing());
				 // bandMode must be non-null here, because a switch on null throws
				 // NullPointerException; any mode other than the two cases shows nothing.
				 switch (bandMode) {
				 	case upgradeNordic:
				 		TraceLog.debug(("show d1"));
				 		owner.tipDialog.show();
				 		break;
				 	case upgradeEfm:
				 		TraceLog.debug(("show d2"));
				 		owner.confirmDialog.show();
				 		break;
				 }
			}
			else if (HomeFragment.UPDATE_SPORT_PURPOSE_ACTION.equals(act)) {
				owner.refreshData();
			}
		}
	}
}
