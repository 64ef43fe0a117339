/*
 * Handles the end of an upgrade package download for the home screen. A null file means the
 * download failed: the DownloadManager record for the id is queried and its source URI is opened
 * with ACTION_VIEW, or a failure toast is shown. A delivered file is moved into the app's APK
 * folder when external storage is available and then handed to ApkInstaller.
 */
package com.ixdevia.iwan2.module;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.model.StoragePaths;

import dolphin.tools.common.download.DownloadListener;
import dolphin.tools.util.ApkInstaller;
import dolphin.tools.util.DownloadUtil;
import dolphin.tools.util.SdCardUtil;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import lib.io.file.util.FileOps;

import java.io.File;
import java.io.IOException;

/**
 * 下载升级包回调操作
 */
class DownloadCompleteCallback extends DownloadListener {
	final HomeFragment owner ;
	DownloadCompleteCallback(HomeFragment owner) {
		this.owner = owner ;
	}
	@Override
	public void onDownloadComplete(Context c, long downloadId, File file) {
		if (file == null) {
			DownloadManager downloadManager = DownloadUtil.getDownloadManager(c);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cursor = downloadManager.query(query);
			// A null cursor means the record cannot be read, so only a toast is shown.
			if (cursor == null) {
				ToastUtil.show(c, owner.getString(R.string.MsgDownloadFail));
				TraceLog.debug(("下载文件失败"));
			}
			else {
				TraceLog.debug(("系统下载器下载失败，使用浏览器下载"));
				// An empty cursor opens nothing; the cursor is closed in both cases.
				if(cursor.moveToFirst()) {
					String uriStr = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
					TraceLog.debug("donload uriStr=" + uriStr);
					Uri uri = Uri.parse(uriStr);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					owner.startActivity(intent);
				}
				cursor.close();
			}
		}
		else {
			if (SdCardUtil.isAvailable()) {// 在外部存储中时才使用sd卡存储功能
				File sdFolder = new File(StoragePaths.getApkDir(c));
				boolean exists = sdFolder.exists();
				if (!exists) {
					exists = sdFolder.mkdirs();
					TraceLog.debug("创建文件夹=" + exists);
				}
				if (exists) {
					// 将下载文件移入SD中
					try {
						// 删除同名文件
						File oldFile = new File(sdFolder, file.getName());
						// Any file of the same name in the folder is deleted first so the moved
						// copy takes its place. After a successful move, the DownloadManager entry
						// is removed and file points at the new location, so the install reads the
						// moved copy. If the folder cannot be created or the move throws, the
						// original file is installed.
						if (oldFile.exists()) {
							FileOps.forceDelete(oldFile);
						}
						FileOps.moveToDirectory(file, sdFolder);
						int remove = DownloadUtil.getDownloadManager(c).remove(downloadId);
						TraceLog.debug("删除缓存文件=" + remove);
						file = new File(sdFolder, file.getName());
					} catch (IOException e) {
						// 移动失败时保留下载记录, 从原文件安装
						e.printStackTrace();
					}
				}
			}
			ApkInstaller.install(c, file);
		}
	}
}
