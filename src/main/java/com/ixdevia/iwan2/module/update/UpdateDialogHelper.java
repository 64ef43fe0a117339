/*
 * Offers an app update and carries it out. showUpdateDialog shows a custom two-button dialog whose
 * retry button calls installDownloadedApk through UpdateRetryListener. installDownloadedApk acts
 * only when the required version is above the installed one. It installs the first local APK that
 * passes installIfMatches, looking first in the app's APK folder and then in DownloadManager
 * records, and otherwise starts a fresh download of apkUrl.
 */
package com.ixdevia.iwan2.module.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevia.fitband.R;

import com.ixdevia.iwan2.common.model.StoragePaths;

import dolphin.tools.util.ApkInstaller;
import dolphin.tools.util.ApkUtil;
import dolphin.tools.util.AppInfoUtil;
import dolphin.tools.util.DownloadUtil;
import dolphin.tools.util.TraceLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class UpdateDialogHelper {

	public void showUpdateDialog(final Context activity, final int minVersion, final String apkUrl, final String contentMsg) {
		
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.create();
		// The dialog is shown before the content view is set, so that replacing the window's
		// content puts the custom layout in place of the standard AlertDialog layout.
		if (!dialog.isShowing()) {
			dialog.show();
		} else {
			return;
		}
		View messageView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_alert, null);
		dialog.getWindow().setContentView(messageView);

		// Touches outside do not close the dialog. The back key and the dismiss button do, through
		// the listeners attached here.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new UpdateDismissKeyListener(this, dialog));
		Button dismissButton = (Button) messageView.findViewById(R.id.btn2);
		Button retryButton = (Button) messageView.findViewById(R.id.btn1);
		
		TextView text = (TextView) messageView.findViewById(R.id.textView_content);
		// A null message leaves the layout's own text in place.
		if(contentMsg != null){
			text.setText(contentMsg);
		}
		
		retryButton.setOnClickListener(new UpdateRetryListener(this, dialog, activity, minVersion, apkUrl));
		dismissButton.setOnClickListener(new UpdateDismissListener(this, dialog));
	}

	public void installDownloadedApk(Context activity, int minVersion, String apkUrl) {
		String fileKeyword = AppInfoUtil.getAppName(activity);
		boolean hasApk = false;
		// Example: installed version code 20 with minVersion 21 starts the search, while a
		// minVersion of 20 or lower does nothing at all.
		if (minVersion > AppInfoUtil.getVersionCode(activity)) {
			String apkDirPath = StoragePaths.getApkDir(activity);
			File fileDir = new File(apkDirPath);
			if (fileDir != null && fileDir.exists()) {
				// Lists only the folder's direct files, with no extension filter and no recursion.
				// Each file is checked in turn, and the first one installed ends the method.
				Collection<File> subFiles = FileUtils.listFiles(fileDir, (String[]) null, false);
				if (subFiles != null && fileDir.exists()) {
					for(File file:subFiles){
						hasApk = installIfMatches(activity, minVersion, file.getPath(), fileKeyword);
						if (hasApk) {
							return;
						}
					}
				}
			}
			// DownloadManager is only queried from API level 9 on.
			if (9 <= Build.VERSION.SDK_INT) {
				DownloadManager.Query query = new DownloadManager.Query();
				DownloadManager manager = DownloadUtil.getDownloadManager(activity);
				Cursor cursor = manager.query(query);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// local_filename is the DownloadManager column holding a download's path
						// on the device. Records without one are skipped.
						String fileName = cursor.getString(cursor
								.getColumnIndex("local_filename"));
						if (StringUtils.isEmpty(fileName)) {
							continue;
						}
						hasApk = installIfMatches(activity, minVersion, fileName, fileKeyword);
						if (hasApk) {
							return;
						}
					}
				} else {
					TraceLog.log("no download record");
				}
			}
			// Reached only when no candidate was installed. Below API level 9, apkUrl opens in a
			// viewer app instead of going through DownloadManager.
			if (!hasApk) {
				if (9 > Build.VERSION.SDK_INT) {
					Uri uri = Uri.parse(apkUrl);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} else {
					DownloadUtil.startDownload(activity, apkUrl);
				}
			}
		}
	}

	/**
	 * Returns true only after handing the file to the installer. A file whose path lacks the app
	 * name is rejected before its archive is read.
	 */
	private static boolean installIfMatches(Context activity, int minVersion,
			String fileName, String fileKeyword) {
		boolean hasApk = false;
		if (fileName.contains(fileKeyword)) {
			PackageInfo info = ApkUtil.getArchiveInfo(activity, fileName);
			// A version code equal to minVersion is enough: with minVersion 21, an archive at 21
			// or 22 passes and one at 20 does not.
			if (info != null && minVersion <= info.versionCode
					&& isSignedAsThisApp(activity, fileName)) {
				ApkInstaller.install(activity, new File(fileName));
				hasApk = true;
			}
		}
		return hasApk;
	}

	/**
	 * Matches the archive against the installed package by package name and by the set of signing
	 * certificates.
	 */
	private static boolean isSignedAsThisApp(Context context, String fileName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// An archive without readable signatures, or missing package info, counts as not
			// matching.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			if (!context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Sets ignore order and duplicates, so the same certificates in a different order
			// still match. An extra or a missing certificate does not.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
