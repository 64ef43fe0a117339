/*
 * Holds upgrade-wide flags as static fields and, per instance, the bound band's MAC, read once
 * when the object is built. hasUpgradeFile looks up the firmware file name for a band mode and the
 * current band type, then checks that the file exists in the firmware directory.
 * createUpgradeDialog uses that check to decide whether the confirm button is shown, and it sets
 * the static upgrading flag. makeBond asks the system Bluetooth adapter to pair with a given
 * address.
 */
package com.ixdevia.iwan2.module.firmware;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.dfu2.FirmwareFiles;

import java.io.File;

/**
 * 手环固件升级的设置和升级确认框。
 */
public class BleConfig {

	/** 连接方式，3为首页显示时自动连接 */
	public static int connectMode = 0;
	/** 升级确认框正在处理 */
	public static boolean upgrading = false;
	/** 升级前需切换手环模式 */
	public static boolean pendingSwitch = false;
	public static boolean connecting = false;
	public static boolean enableNewBle = true;
	/** 升级方式，2为FITBANDS */
	public static int mode = 0;

	final Context context;
	final DatabaseHelper helper;
	/** 已绑定手环的MAC */
	String deviceMac;

	public BleConfig(Context context, DatabaseHelper helper) {
		this.context = context;
		this.helper = helper;
		try {
			// If this fails, deviceMac stays null and the exception is only printed.
			deviceMac = new BtDevManager(context, helper).getMac();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前手环型号的升级文件是否已下载。
	 */
	public boolean hasUpgradeFile(BandMode mode) {
		String fileName = FirmwareFiles.getFirmwareFileName(mode, AlarmScheduler.bandType);
		// A null file name, meaning no firmware is known for this mode and band type, counts as no
		// file. The path is joined directly because getFirmwareDir ends with a slash.
		return fileName != null && new File(StoragePaths.getFirmwareDir(context) + fileName).exists();
	}

	/**
	 * 升级确认框（未显示），内容为保存的升级说明，没有升级文件时为提示；forceMode时确认只打开自动连接。
	 */
	public AlertDialog createUpgradeDialog(Activity activity, boolean forceMode, BandMode type) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_dfu_upgrade, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.setCanceledOnTouchOutside(false);
		try {
			// The type picks the explanation: upgradeEfm reads the EFM text, and any other value,
			// including null, reads the Nordic one. A lookup failure is printed and leaves the
			// layout's own text.
			Other explains = new OtherManager(context, helper).findOther(null,
					type == BandMode.upgradeEfm ? Other.Type.netEf32Expain : Other.Type.netNodicExpain);
			if (explains != null && explains.getValue() != null) {
				((TextView) view.findViewById(R.id.textView_content)).setText(explains.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		UpgradeClickListener listener = new UpgradeClickListener(this, dialog, type, activity, forceMode);
		view.findViewById(R.id.btn1).setOnClickListener(listener);
		// This runs after the listener is attached, so the hidden confirm button still has it. The
		// saved explanation is replaced by the no-file message.
		if (!hasUpgradeFile(type)) {
			// 没有升级文件：提示，不提供升级
			((TextView) view.findViewById(R.id.textView_content)).setText(R.string.dfu_no_file);
			view.findViewById(R.id.btn1).setVisibility(View.GONE);
		}
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		// The flag is set as soon as the dialog is built, before it is shown.
		upgrading = true;
		return dialog;
	}

	/**
	 * 与手环配对，升级模式下的连接需要配对。
	 */
	static void makeBond(Context context, String mac, BandMode type) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Pairing is requested only when an adapter exists, it is switched on, and the MAC is a
		// valid address. Otherwise nothing happens.
		if (adapter != null && adapter.isEnabled() && mac != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
			adapter.getRemoteDevice(mac).createBond();
		}
	}
}
