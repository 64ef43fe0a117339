/*
 * Handles the end of a system download. On failure it reads the download's source URI from
 * DownloadManager and opens it with ACTION_VIEW so another app can fetch it. On success it copies
 * the file into the app's APK directory, removes the system download record and installs the APK.
 * If the SD card is unavailable, the directory can't be made or the copy throws, the installer
 * gets the originally downloaded file instead.
 */
package com.ixdevia.iwan2.module.main;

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

import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

class DownloadFinishCallback extends DownloadListener {
    final WebHomeFragment owner;

    DownloadFinishCallback(final WebHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadComplete(Context context, long downloadId, File fileDownload) {
        // A null file means the system download failed.
        if (null == fileDownload) {
            // 下載失敗, 使用瀏覽器進行下載

            // 系统下载APK失败
            // 取得下載地址
            DownloadManager manager = DownloadUtil.getDownloadManager(context);
            DownloadManager.Query query = new DownloadManager.Query();
            // Filtering by id limits the cursor to this download's single row.
            query.setFilterById(downloadId);
            Cursor cur = manager.query(query);
            if (null == cur) {

                ToastUtil.show(context, owner.getString(R.string.MsgDownloadFail));
                TraceLog.debug("下载文件失败");
            } else {
                TraceLog.debug("系统下载器下载失败，使用浏览器下载");
                // If the row is gone nothing is opened; the cursor is closed in both cases.
                if (cur.moveToFirst()) {
                    String uriStr = cur
                            .getString(cur
                                    .getColumnIndex(DownloadManager.COLUMN_URI));

                    TraceLog.debug("donload uriStr=" + uriStr);
                    Uri uri = Uri.parse(uriStr);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // ACTION_VIEW on the source URI hands the download to a browser or other
                    // handler for another attempt.
                    owner.startActivity(intent);
                }
                cur.close();
            }
        } else {

            // 系统下载正常进行安装
            // 先移动文件路径, 然后删除历史缓存

            if (SdCardUtil.isAvailable()) {

                // 先移动文件到目标目录
                File dirDownloads = new File(
                        StoragePaths.getApkDir(context));

                // The target directory must exist or be created first; if mkdirs fails, the copy
                // and record removal are skipped and the original file is installed.
                boolean dirExistOrMkdirSucc = dirDownloads.exists();
                if (!dirExistOrMkdirSucc) {
                    dirExistOrMkdirSucc = dirDownloads.mkdirs();
                    TraceLog.debug("创建文件夹=" + dirExistOrMkdirSucc);
                }
                if (dirExistOrMkdirSucc) {
                    try {
                        File fileDst = new File(dirDownloads,
                                fileDownload.getName());
                        // A file with the same name is deleted first so the copy replaces it
                        // rather than clashing with it.
                        if (fileDst.exists()) {
                            FileUtils.forceDelete(fileDst);
                        }
                        FileUtils.copyFileToDirectory(fileDownload,
                                dirDownloads);

                        // 删除系统下载器缓存中的文件fileDownload
                        int removed = DownloadUtil.getDownloadManager(context).remove(
                                downloadId);
                        // The record is removed only after the copy succeeded, because
                        // DownloadManager.remove also deletes the downloaded file.
                        TraceLog.debug("删除缓存文件=" + removed);
                        // 获取新的文件路径
                        fileDownload = new File(dirDownloads,
                                fileDownload.getName());
                    } catch (IOException e) {
                        // 复制失败时保留下载记录, 从原文件安装
                        e.printStackTrace();
                    }
                }
            }
            // fileDownload points to the copy only if the copy succeeded; otherwise it is still
            // the system download's file.
            ApkInstaller.install(context, fileDownload);
        }
    }
}
