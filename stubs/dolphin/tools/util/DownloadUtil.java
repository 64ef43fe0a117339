// Stand-in for the maker's download helper: each download is a system DownloadManager record (its id and
// URL), its bytes come through the download library (DLManager), and its end is announced by one broadcast.
package dolphin.tools.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.download.core.DLManager;
import cn.download.core.listener.DownloadListener;

import java.io.File;

public class DownloadUtil {

	/** 下载结束（成功或失败）的广播，"download_file"为文件路径，失败时没有 */
	public static final String ACTION_DOWNLOAD_FINISHED = DownloadUtil.class.getName() + ".ACTION_DOWNLOAD_FINISHED";

	public static DownloadManager getDownloadManager(Context context) {
		return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 下载到应用的下载目录，返回本次下载在系统下载器中的编号。
	 */
	public static long startDownload(Context context, final String url) {
		final Context appContext = context.getApplicationContext();
		final long downloadId = getDownloadManager(appContext).enqueue(new DownloadManager.Request(Uri.parse(url)));
		File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = appContext.getCacheDir();
		}
		DLManager.getInstance(appContext).dlStart(url, dir.getPath(), new DownloadListener() {
			@Override
			public void onDownloadComplete(File file) {
				sendFinished(appContext, downloadId, file);
			}

			@Override
			public void onFileExists(File file) {
				sendFinished(appContext, downloadId, file);
			}

			@Override
			public void onDownloadFailure(int failureType, String msg) {
				DLManager.getInstance(appContext).removeTask(url);
				sendFinished(appContext, downloadId, null);
			}
		});
		return downloadId;
	}

	private static void sendFinished(Context context, long downloadId, File file) {
		Intent intent = new Intent(ACTION_DOWNLOAD_FINISHED);
		intent.putExtra("download_id", downloadId);
		if (file != null) {
			intent.putExtra("download_file", file.getPath());
		}
		context.sendBroadcast(intent);
	}
}
