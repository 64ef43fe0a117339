/*
 * Applies one upgrade response inside the transaction opened by UpgradeCallback. It first stores
 * the DFU time. Next it walks the device version list, recording a manufacturer channel for each
 * entry and offering a core firmware, Bluetooth firmware or app upgrade through
 * UpgradeManager.startUpgrade when the server version is newer than the local one. After that it
 * replaces the gain event rules. Last, it raises the stored notice version and broadcasts the
 * first notice when the server's is higher.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.BandStatus;
import com.ixdevia.iwan2.common.api.http.entity.response.Devicedata;
import com.ixdevia.iwan2.common.api.http.entity.response.GoldRuledata;
import com.ixdevia.iwan2.common.api.http.entity.response.Message;
import com.ixdevia.iwan2.common.api.http.entity.response.Upgradedata;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.GainEvent;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.HomeFragment;
import dolphin.tools.util.AppInfoUtil;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class UpgradeTask implements Callable<Void> {

	final UpgradeCallback owner;
	final Upgradedata upgradeData;
	final Context context;
	
	UpgradeTask(UpgradeCallback own, Upgradedata dt, Context con) {
		this.owner = own;
		this.upgradeData = dt;
		this.context = con;
	}

	@Override
	public Void call() throws SQLException {
		// Delegates to applyUpgrade. The Void result is always null, since only the database side
		// effects matter.
		return applyUpgrade();
	}
	
	public Void applyUpgrade() throws SQLException {
		if (! HexUtil.isEmpty(upgradeData.getDfuTime())) {
			owner.otherStore.saveOther(null, Type.dfuParam1, upgradeData.getDfuTime());
		}
		List<Devicedata> list = upgradeData.getDeviceVer();
		if (list != null) {
			// The list is walked from last to first. Each entry overwrites netChannel, so the code
			// left stored is the one from the list's first entry.
			for (int i = list.size() - 1; i >= 0; i--) {
				Devicedata data = list.get(i);
				String gtype = data.getGtype();
				int vertion = data.getVer();
				String vertionAddress = data.getAppurl();
				String MD5 = data.getMd5();
				String remindInfo = null;
				// A Chinese locale uses explains and any other uses explainsEN. The resource
				// upgrade_app_info text is the fallback only when that field is null, so an empty
				// string is kept as is.
				if(BandStatus.isChinese(context)){
					if(data.getExplains() == null) {
						remindInfo=context.getString(R.string.upgrade_app_info);
					}else {
						remindInfo= data.getExplains();
					}
				}else{
					if(data.getExplainsEN() == null){
						remindInfo=context.getString(R.string.upgrade_app_info);
					}else {
						remindInfo= data.getExplainsEN();
					}
				}
				// 根据厂家代码获取我们界面定义的厂家代码
				String manufCode = null;
				// A null or non-numeric manufCode throws NumberFormatException. It leaves this
				// method and rolls back the whole transaction.
				int serverManufCode = Integer.parseInt(data.getManufCode());
				// Server codes 6, 10 and 1 map to "006", "010" and "001". Any other value, for
				// example 3, maps to "000".
				if (6 == serverManufCode) {
					manufCode = "006";
				} else if (10 == serverManufCode) {
					manufCode = "010";
				} else if (1 == serverManufCode) {
					manufCode = "001";
				} else {
					manufCode = "000";
				}
				try {
					// This write's SQLException is printed and the loop goes on.
					new OtherManager(context, owner.owner.databaseHelper).saveOther(null, Type.netChannel, manufCode);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Entries without an appurl still store their channel but never lead to an upgrade
				// offer.
				if(vertionAddress != null) {
					//判断固件主控版本
					TraceLog.log("010203 vertion=="+vertion);
					boolean isdownCore=false;
					// Firmware offers need a bound band. With no device row, or when
					// parseVersion returns null, the local code stays 0, so any server version
					// above 0 triggers the offer.
					if(context.getString(R.string.core_type_code).equals(gtype) && AlarmScheduler.bandType != BandType.NOBAND){
						BtDevStore bms=new BtDevStore(context,owner.owner.databaseHelper);
						BtDev bt=bms.findDevice(null);
						String versionNameCoreF="";
						if (bt!=null) {
							versionNameCoreF = bt.getCoreVersion();
						}
						// The local code is taken from the stored core version. For example,
						// "x.12" gives 12, so a server version of 13 triggers the offer and 12
						// does not, because the test is strictly greater.
						VersionInfo versionInfo=UpgradeManager.parseVersion(versionNameCoreF);
						int versionCodeCoreF=0;
						if (versionInfo!=null)
							versionCodeCoreF=versionInfo.versionCode;
						TraceLog.log("01 固件主控版本verCode=="+versionCodeCoreF);
						if(vertion>versionCodeCoreF){
							//支持手环并且新版本号大于原版本号
							isdownCore= true;
						}
						if(isdownCore){
							owner.owner.startUpgrade(HomeFragment.TYPE_BAND, "band_vertion", vertion,remindInfo,MD5,vertionAddress,manufCode,gtype);
						}
					}
					//判断固件蓝牙版本
					else if(context.getString(R.string.bluetoooth_type_code).equals(gtype) && AlarmScheduler.bandType != BandType.NOBAND){
						TraceLog.log("02 vertion=="+vertion);
						boolean isdownNordic= false;
						BtDevStore bms=new BtDevStore(context,owner.owner.databaseHelper);
						BtDev bt=bms.findDevice(null);
						String versionNameNordicF="";
						if (bt!=null) {
							versionNameNordicF = bt.getNordicVersion();
						}
						VersionInfo versionInfo=UpgradeManager.parseVersion(versionNameNordicF);
						int versionCodeNordicF=0;
						if (versionInfo!=null)
							versionCodeNordicF=versionInfo.versionCode;
						TraceLog.log("02 固件蓝牙版本verCode=="+versionCodeNordicF);
						if(vertion>versionCodeNordicF){
							//支持手环并且新版本号大于原版本号
							isdownNordic=true;
						}
						if(isdownNordic){
							owner.owner.startUpgrade(HomeFragment.TYPE_NORDIC, "nordic_vertion", vertion,remindInfo,MD5,vertionAddress,manufCode,gtype);
						}
					}
					//下载客户端
					else if(context.getString(R.string.customer_type_code).equals(gtype)){
						String remindInfoApp = null;
						if(BandStatus.isChinese(context)){
							if(data.getExplains() == null) {
								remindInfoApp=context.getString(R.string.upgrade_app_info);
							}else {
								remindInfoApp= data.getExplains();
							}
						}else{
							if(data.getExplainsEN() == null){
								remindInfoApp=context.getString(R.string.upgrade_app_info);
							}else {
								remindInfoApp= data.getExplainsEN();
							}
						}

						TraceLog.log("vertion="+vertion+" ; AppInfoUtil.getVersionCode(context)="+AppInfoUtil.getVersionCode(context)+" ; vertionAddress="+vertionAddress);
						// The server version is compared with the installed app's version code
						// from AppInfoUtil. This call passes remindInfoApp where the firmware
						// calls pass MD5, and null for the manufacturer code.
						if(vertion>AppInfoUtil.getVersionCode(context)){
							//判断版本是否比之前新
							owner.owner.startUpgrade(HomeFragment.TYPE_APP, "app_vertion", vertion,remindInfo,remindInfoApp,vertionAddress,null,gtype);
						}
					}
				}
			}
		}
		// The gain event version is stored every time, even when no rules come with it.
		owner.otherStore.saveOther(null, Type.gainEventVer, "" + upgradeData.getGoldVer());
		List<GoldRuledata> goldRuledataList = upgradeData.getGoldRule();
		// Existing GainEvent rows are deleted only when the server sends at least one rule. A null
		// or empty list keeps them. The delete has no where clause, so it empties the table, and a
		// later failed create rolls that back within the transaction.
		if(goldRuledataList != null && goldRuledataList.size() > 0){
			owner.owner.gainEventDao.delete(owner.owner.gainEventDao.deleteBuilder().prepare());
			for(GoldRuledata g : goldRuledataList){
				GainEvent ge = new GainEvent();
				ge.setCode(g.getGevent());
				ge.setCnMsg(g.getCHmsg());
				ge.setEnMsg(g.getENmsg());
				owner.owner.gainEventDao.create(ge);
			}
		}
		//公告信息参数
		Other other = owner.otherStore.findOther(null, Type.notification);
		if(other != null && !HexUtil.isEmpty(other.getValue())){
			// A non-numeric stored value throws here and rolls back the transaction. For example,
			// stored "3" with server 4 saves "4" and broadcasts, while server 3 does nothing.
			int localNoticeVer = Integer.valueOf(other.getValue());
			if(upgradeData.getNoticeVer() > localNoticeVer) {
				owner.otherStore.saveOther(null, Type.notification, "" + upgradeData.getNoticeVer());
				List<Message> messageList = upgradeData.getNoticeMsg();
				if(messageList != null && messageList.size() > 0){
					// Only the first message is broadcast, in Chinese or English to match the
					// locale.
					Message mm = messageList.get(0);
					boolean isChinese = BandStatus.isChinese(context);
					String msg = isChinese ? mm.getCHmsg() : mm.getENmsg();
					HomeFragment.sendMessageBroadcast(context,msg);
				}
			}
		}
		return null;
	}

}
