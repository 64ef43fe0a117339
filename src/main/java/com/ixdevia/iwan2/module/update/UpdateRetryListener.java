/*
 * Click handler for the update dialog's retry button. It closes the dialog and runs
 * UpdateDialogHelper.installDownloadedApk with the stored version and URL. If that throws, it
 * falls back to opening the APK URL in a viewer app.
 */
package com.ixdevia.iwan2.module.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixdevia.fitband.R;

import dolphin.tools.util.ToastUtil;

class UpdateRetryListener implements View.OnClickListener {
	final UpdateDialogHelper owner;
	final AlertDialog dialog;
	final Context activity;
	final int minVersion;
	final String apkUrl;

	UpdateRetryListener(UpdateDialogHelper owner, AlertDialog dialog,
			Context activity, int minVersion, String apkUrl) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
		this.minVersion = minVersion;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the install attempt so it does not stay on screen behind
		// an installer or a download.
		this.dialog.dismiss();
		try {
			owner.installDownloadedApk(activity, minVersion, apkUrl);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity,
					activity.getString(R.string.upgrade_app_explorer));
			Uri uri = Uri.parse(apkUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}
}
