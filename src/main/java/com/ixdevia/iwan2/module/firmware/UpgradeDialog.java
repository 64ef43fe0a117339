/*
 * Shows a new-firmware prompt as soon as it is constructed. Confirming registers a
 * FirmwareDownloadReceiver keyed by class name and version, then starts the download service into
 * the firmware directory. Once the MD5 check passes, the receiver calls onFirmwareDownloaded. That
 * method renames the file to the name expected for the band, stores the version and explanation
 * when the mode is known, and broadcasts the DFU mode.
 */
package com.ixdevia.iwan2.module.firmware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.dfu2.FirmwareFiles;

import dolphin.tools.util.ToastUtil;

import java.io.File;

/**
 * 手环固件新版本提示框：确认后下载固件，校验通过后保存版本和说明，再请求升级。
 */
public class UpgradeDialog implements View.OnClickListener {

	final Activity activity;
	final DatabaseHelper helper;
	final int version;
	final String address;
	final String md5;
	final String bandExplains;
	/** 由类型代码得出的升级模式，未知时为null */
	final BandMode mode;
	final AlertDialog dialog;

	public UpgradeDialog(Activity activity, DatabaseHelper helper, int version, String address, String md5,
			String bandExplains, String manufCode, String gtype) {
		this.activity = activity;
		this.helper = helper;
		this.version = version;
		this.address = address;
		this.md5 = md5;
		this.bandExplains = bandExplains;
		// Any gtype that matches neither type code, including null, leaves mode null.
		// onFirmwareDownloaded then falls back to AlarmScheduler.bandMode.
		if (activity.getString(R.string.core_type_code).equals(gtype)) {
			mode = BandMode.upgradeEfm;
		} else if (activity.getString(R.string.bluetoooth_type_code).equals(gtype)) {
			mode = BandMode.upgradeNordic;
		} else {
			mode = null;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_update_alert, null);
		if (bandExplains != null) {
			((TextView) view.findViewById(R.id.textView_content)).setText(bandExplains);
		}
		view.findViewById(R.id.btn1).setOnClickListener(this);
		view.findViewById(R.id.btn2).setOnClickListener(this);
		dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The dialog closes for either button, and only btn1 starts a download.
		dialog.dismiss();
		if (R.id.btn1 == v.getId()) {
			if (!StoragePaths.isStorageReady()) {
				ToastUtil.show(activity, activity.getString(R.string.dfu_load_insertSD));
				return;
			}
			Context appContext = activity.getApplicationContext();
			// For version 5 the code is "com.ixdevia.iwan2.module.firmware.UpgradeDialog.5", so
			// the receiver reacts only to the download started here.
			String requestCode = UpgradeDialog.class.getName() + "." + version;
			// The receiver is registered on the application context, and it unregisters itself
			// when it gets a result.
			appContext.registerReceiver(new FirmwareDownloadReceiver(this, appContext, requestCode),
					new IntentFilter(DownloadTaskService.actionName));
			DownloadTaskService.start(appContext, address, StoragePaths.getFirmwareDir(appContext), requestCode, true);
		}
	}

	/**
	 * 下载完成：存为当前手环型号的固件文件名，保存版本和说明，请求升级。
	 */
	final void onFirmwareDownloaded(Context context, File file) throws Exception {
		BandMode target = mode != null ? mode : AlarmScheduler.bandMode;
		String fileName = FirmwareFiles.getFirmwareFileName(target, AlarmScheduler.bandType);
		// Any older file already under the target name is deleted first, so the new download takes
		// its place.
		if (fileName != null && !file.getName().equals(fileName)) {
			File renamed = new File(file.getParentFile(), fileName);
			renamed.delete();
			file.renameTo(renamed);
		}
		if (mode != null) {
			OtherManager others = new OtherManager(context, helper);
			// The version is stored as text, so 12 becomes "12". A null explanation is stored as
			// an empty string.
			others.saveOther(null, mode == BandMode.upgradeEfm ? Other.Type.netEf32Ver : Other.Type.netNodicVer,
					"" + version);
			others.saveOther(null, mode == BandMode.upgradeEfm ? Other.Type.netEf32Expain
					: Other.Type.netNodicExpain, bandExplains == null ? "" : bandExplains);
		}
		// This broadcast is sent even when mode is null, using the fallback mode.
		com.ixdevia.iwan2.module.main.WebHomeFragment.sendDfuModel(context, target);
	}
}
