/*
 * Static helpers for app screens: they start a OnekeyShare share of an image file, show a two-line
 * custom Toast, test the device region, decide whether band firmware needs an upgrade, and enable
 * or grey out a view tree. The version checks read the stored band record through BtDevStore and
 * server-side values stored as Other records through OtherManager, both using the DatabaseHelper
 * passed in. checkVersion runs checkCoreVersion first and runs checkNordicVersion only when the
 * core result is 0, then folds both results into one code.
 */
package com.ixdevia.iwan2.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UpgradeManager;
import com.ixdevia.iwan2.common.server.VersionInfo;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.share.ShareCustomizeCallback;
import com.ixdevia.iwan2.util.SdCardUtils;

import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.util.Locale;

/**
 * 工具类:包含分享功能、版本检查、提示控件、控件启用状态设置
 */
public class AppUtils {

	/**
	 * Builds one OnekeyShare request from resource strings, the file at filePath and fixed venue
	 * data, then shows it from the given activity; silent is passed through as given.
	 */
	public static void shareContent(Activity activity, String filePath, final boolean silent, String platformStr) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setAddress("12345678901");
		oks.setTitle(activity.getString(R.string.main_share_title));
		oks.setTitleUrl(activity.getString(R.string.Share_TitleUrl));
		oks.setText(activity.getString(R.string.main_share_content));
		// The image path and URL are set only when SdCardUtils reports storage is available and
		// freeSpace is above 1; in every case the file is still attached by setFilePath below.
		if (SdCardUtils.isAvailable() && SdCardUtils.freeSpace()>1) {
			oks.setImagePath(filePath);
			oks.setImageUrl(filePath);// 设置iamgeurl
		}
		oks.setFilePath(filePath);
		oks.setComment(activity.getString(R.string.share));
		oks.setSite(activity.getString(R.string.app_name));
		oks.setSiteUrl(activity.getString(R.string.Share_TitleUrl));
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setLatitude(23.016087f);
		oks.setLongitude(114.33271f);
		oks.setSilent(silent);
		// A null platformStr leaves the platform unset; any other value goes to setPlatform as is.
		if (platformStr != null) {
			oks.setPlatform(platformStr);
		}

		oks.setShareContentCustomizeCallback(new ShareCustomizeCallback());

		oks.setCallback(new ShareResultListener(activity));

		// 启动分享
		oks.show(activity);
	}

	/** 统一提示方法 */
	public static void  showTips(Activity activity, int tipinfo, int key) {
		// tipinfo and key are string resource ids that setText(int) resolves into text1 and text2
		// of the tips1 layout; the Toast uses the application context and shows for LENGTH_LONG.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.tips1,null);
		TextView textLeft = (TextView) layout.findViewById(R.id.text1);
		textLeft.setText(tipinfo);
		TextView textRigh = (TextView) layout.findViewById(R.id.text2);
		textRigh.setText(key);
		Toast oast = new Toast(activity.getApplicationContext());
		oast.setView(layout);
		oast.setDuration(Toast.LENGTH_LONG);
		oast.show();
	}

	/**
	 * Tests the country of the configuration locale, not its language: zh_CN or zh_TW gives true,
	 * while en_US, or Chinese with any other country, gives false.
	 */
	public static boolean isChineseLocale(Activity activity){
		Locale locale = activity.getResources().getConfiguration().locale;
		String language = locale.getCountry();
		return "CN".equals(language)||"TW".equals(language);
	}


	/**
	 * 手环版本检测: 0:不需要升级, 1:手环核心升级, 2:手环nordic版本升级, 负值:检测未通过
	 */
	public static int checkVersion(Context context,DatabaseHelper helper) {
		// The core check runs first and its 1, -1 and -3 are returned as 1, -1 and -3. Any other
		// core result (0) moves on to the nordic check, whose 1, -1 and -3 become 2, -2 and -4.
		// For example, core 0 with nordic -3 gives -4, while core 1 returns 1 without reading the
		// nordic version.
		int checkCoreVer = checkCoreVersion(context,helper);
		TraceLog.debug("Util.coreVersionCheck==" + checkCoreVer);
		int res = 0;
		if (1 == checkCoreVer) {
			res = 1;
		} else if (-1 == checkCoreVer) {
			res = -1;
		} else if (-3 == checkCoreVer) {
			res = -3;
		}
		if (res == 0) {
			int checkNordicVer = checkNordicVersion(context,helper);
			TraceLog.debug("Util.nodicVersionCheck==" + checkNordicVer);
			if (1 == checkNordicVer) {
				res = 2;
			} else if (-1 == checkNordicVer) {
				res = -2;
			} else if (-3 == checkNordicVer) {
				res = -4;
			}
		}
		return res;
	}

	/**
	 * 检测手环nordic版本: 0:不需要升级, 1:需要升级, -1:没有手环或未获取版本信息, -3:升级文件不存在
	 */
	public static int checkNordicVersion(Context context,DatabaseHelper helper) {
		// ret starts at -1, so a missing device or an unparsable nordic version returns -1, and so
		// does a logged SQLException. Only SQLException is caught here, so a NumberFormatException
		// from parseInt reaches the caller.
		int ret = -1;
		try {
			BtDev dev = new BtDevStore(context,helper).findDevice((User) null);
			if (dev != null) {
				VersionInfo deviceVer = UpgradeManager.parseVersion(dev.getNordicVersion());
				if (deviceVer == null) {
					TraceLog.error(("未获取手环主控版本信息"));
				} else {
					int deviceNodic = deviceVer.versionCode;
					Other other = new OtherManager(context,helper).findOther((User) null, Other.Type.netNodicVer);
					// If no netNodicVer record is stored, the server version counts as "0"; a
					// record with a null value also leaves netNordic at 0.
					String netNordicStr = other == null ? "0" : other.getValue();
					TraceLog.debug("Util.nodicVersionCheck nordicVer==" + deviceNodic + ",netVer==" + netNordicStr);
					int netNordic = 0;
					if (netNordicStr != null) {
						netNordic = Integer.parseInt(netNordicStr);
					}
					TraceLog.debug("Util.nodicVersionCheck nordicVer==" + deviceNodic + ",netVer==" + netNordic);
					other = new OtherManager(context,helper).findOther((User) null, Other.Type.netChannel);
					// A missing netChannel record defaults to "001", and the channel must equal
					// the device version suffix before any upgrade is considered.
					String netChannel = other == null ? "001" : other.getValue();
					int checkChannel = (netChannel.equals(deviceVer.versionSuffix)) ? 1 : 0;
					// Example: device code 5 against server 7 on a matching channel goes on to the
					// file check, while 7 against 7, or any channel mismatch, returns 0.
					int checkNodic = (deviceNodic < netNordic) ? 1 : 0;
					if (checkChannel == 1 && checkNodic == 1) {
						BleConfig bleConfig = new BleConfig(context,helper);
						// If an upgrade is needed but BleConfig has no file for
						// BandMode.fromValue(1), the result is -3 instead of 1.
						boolean upgradeNordic = bleConfig.hasUpgradeFile(BandMode.fromValue(1));
						if (upgradeNordic) {
							ret = 1;
						} else {
							ret = -3;
						}
					} else {
						ret = 0;
					}
				}
			}
		} catch (SQLException e) {
			TraceLog.error(e.getLocalizedMessage());
		}
		return ret;
	}

	/**
	 * 检测手环核心版本: 0:不需要升级, 1:需要升级, -1:没有手环或未获取版本信息, -3:升级文件不存在
	 */
	public static int checkCoreVersion(Context context,DatabaseHelper helper) {
		// Follows the same steps as checkNordicVersion, but with the core version, netEf32Ver and
		// BandMode.fromValue(2). Here every Exception, including a non-numeric stored version, is
		// logged and leaves ret at -1.
		int ret = -1;
		String netEf32Str;
		try {
			BtDev dev = new BtDevStore(context,helper).findDevice((User) null);
			if (dev != null) {
				VersionInfo deviceVer = UpgradeManager.parseVersion(dev.getCoreVersion());
				if (deviceVer == null) {
					TraceLog.error(("未获取手环主控版本信息"));
				} else {
					int deviceEf32 = deviceVer.versionCode;
					Other other = new OtherManager(context,helper).findOther((User) null, Other.Type.netEf32Ver);
					netEf32Str = other == null ? "0" : other.getValue();
					TraceLog.debug("Util.coreVersionCheck coreVer==" + deviceEf32 + ",netVer==" + netEf32Str);
					int netEf32 = 0;
					if (netEf32Str != null) {
						netEf32 = Integer.parseInt(netEf32Str);
					}
					TraceLog.debug("Util.coreVersionCheck coreVer==" + deviceEf32 + ",netVer==" + netEf32);
					other = new OtherManager(context,helper).findOther((User) null, Other.Type.netChannel);
					String netChannel = other == null ? "001" : other.getValue();
					int checkChannel = (netChannel.equals(deviceVer.versionSuffix)) ? 1 : 0;
					int checkEf32 = (deviceEf32 < netEf32) ? 1 : 0;
					if (checkChannel == 1 && checkEf32 == 1) {
						BleConfig bleConfig = new BleConfig(context,helper);
						boolean upgradeEfm = bleConfig.hasUpgradeFile(BandMode.fromValue(2));
						if (upgradeEfm) {
							ret = 1;
						} else {
							ret = -3;
						}
					} else {
						ret = 0;
					}
				}
			}
		} catch (Exception e) {
			TraceLog.error(e.getLocalizedMessage());
		}
		return ret;
	}

	/**
	 * Walks the tree depth first. The layout and every nested ViewGroup get setEnabled. TextView
	 * children, which include Button subclasses, also get dark grey text when enabled and lighter
	 * grey when disabled. Other leaf views are left untouched.
	 */
	public static void setViewGroupEnabled(ViewGroup layout, boolean enable) {
		layout.setEnabled(enable);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setEnabled(enable);
				if (enable) {
					((TextView) child).setTextColor(Color.rgb(77, 77, 77));
				} else {
					((TextView) child).setTextColor(Color.rgb(150, 149, 150));
				}
			}
			if (child instanceof ViewGroup) {
				setViewGroupEnabled((ViewGroup) child, enable);
			}
		}
	}

}
