/*
 * Runs file downloads requested through start(). Each start command records its URL, drops a
 * download record whose file is missing, and calls dlStart with a NotificationDownloadListener
 * built from the intent's extras and localized titles. Progress, completion and failure go out as
 * broadcasts on actionName tagged by PARAM_CASE. Completion and failure first call stopIfIdle,
 * which stops the service once no tracked URL is unfinished.
 */
package com.ixdevia.iwan2.common.app.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.download.core.DLInfo;
import cn.download.core.DLManager;

import com.ixdevia.fitband.R;
import com.ixdevia.fitband.core.log.AppLog;

import dolphin.tools.util.NetworkUtil;

import java.io.File;
import java.util.HashSet;

public class DownloadTaskService extends Service {

	/**
	 * Every status broadcast uses this action and carries PARAM_URL, PARAM_REQUEST_CODE and a
	 * PARAM_CASE value.
	 */
	public static final String actionName = DownloadTaskService.class.getName()
			+ ".ACTION";

	DLManager downloadManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched once per service instance, with its max task count set to 1 before any dlStart.
		downloadManager = DLManager.getInstance(this);
		downloadManager.setMaxTask(1);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	NotificationManager notificationManager;

	/**
	 * Private and only ever added to, so it holds every URL started in this instance; finished
	 * ones stay but stop blocking once their byte counts match.
	 */
	private HashSet<String> pendingUrls = new HashSet<String>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a network, or without an intent (a sticky restart after the process was killed),
		// nothing is queued, and the service stops only if no pending download is unfinished.
		if (intent != null && NetworkUtil.isAvailable(this)) {
			// 更新下载队列
			String url = intent.getStringExtra("PARAM_URL");
			// Added before dlStart, so later stopIfIdle checks cover this URL.
			pendingUrls.add(url);
			String dirPath = intent.getStringExtra("PARAM_DIR");
			boolean notificationFlag = intent.getBooleanExtra(
					"PARAM_NOTIFICATION_FLAG", false);
			String requestCode = intent
					.getStringExtra("PARAM_REQUEST_CODE");
			{// 检测文件
				// If a record exists but its file is gone, removeTask(url) is called before the download
				// below starts again.
				DLInfo downloadInfo = downloadManager.getDLInfo(url);
				if (downloadInfo != null) {
					{
						File file = new File(downloadInfo.dirPath,
								downloadInfo.fileName);
						if (!file.exists()) {
							AppLog.log(
									"dlInfo.dirPath = "
											+ downloadInfo.dirPath
											+ ", dlInfo.fileName = "
											+ downloadInfo.fileName
											+ "\n未完成下载任务文件不存在，重新下载",
									AppLog.caller());

							downloadManager.removeTask(url);
						}
					}
				}

			}
			// 文本
			String titleDLProgress = getString(R.string.t0059);
			String titleDLStart = getString(R.string.t0062);
			String titleDLComplete = getString(R.string.t0060);
			String titleDLFailure = getString(R.string.t0061);
			String titleDLStop = getString(R.string.t0063);

			final NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setSmallIcon(R.drawable.icon);

			// 开始下载操作
			AppLog.log("dlManager.dlStart", AppLog.caller());
			downloadManager
					.dlStart(url,
							dirPath,
							new NotificationDownloadListener(this,
									notificationFlag, builder,
									titleDLStart, url, titleDLProgress,
									requestCode, titleDLStop, titleDLComplete,
									dirPath, titleDLFailure));
		} else {
			stopIfIdle();
		}
		// The base Service returns START_STICKY for current targets, so a restart after the
		// process is killed can arrive with the null intent that the else branch handles.
		return super.onStartCommand(intent, flags, startId);
	}

	final void sendFailureBroadcast(String url, String requestCode,
			int status, String errMsg) {
		// stopService only requests the stop, so this broadcast is still sent after the check.
		stopIfIdle();
		{
			Intent intent = new Intent(actionName);
			intent.putExtra("PARAM_URL", url);
			intent.putExtra("PARAM_REQUEST_CODE", requestCode);
			intent.putExtra("PARAM_STATUS", status);
			intent.putExtra("PARAM_ERR_MSG", errMsg);
			intent.putExtra("PARAM_CASE",
					DownloadState.failure);
			sendBroadcast(intent);

		}
	}

	final void sendCompleteBroadcast(String url, String dirPath,
			String fileName, File file, String requestCode) {
		stopIfIdle();
		Intent intent = new Intent(actionName);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_DIR", dirPath);
		intent.putExtra("PARAM_FILENAME", fileName);
		// File is Serializable, so it travels in the intent as a serialized extra.
		intent.putExtra("PARAM_FILE", file);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);
		intent.putExtra("PARAM_CASE",
				DownloadState.complete);
		sendBroadcast(intent);
	}

	/**
	 * Progress never runs a stop check; sizes are ints, e.g. cursorLength 512 of totalSize 2048 is
	 * 25%.
	 */
	final void sendProgressBroadcast(String url, int totalSize,
			int cursorLength, String requestCode) {
		Intent intent = new Intent(actionName);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_TOTAL_SIZE", totalSize);
		intent.putExtra("PARAM_CURRENT_SIZE", cursorLength);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);

		intent.putExtra("PARAM_CASE",
				DownloadState.progress);
		sendBroadcast(intent);
	}

	/**
	 * The service stays alive while any pending URL has a record whose currentBytes differs from its totalBytes. URLs
	 * without a record do not block stopping.
	 */
	final void stopIfIdle() {
		// 仅当下载队列中没有未完成的下载项时，才结束服务
		synchronized (pendingUrls) {
			// One URL whose record shows, say, 512 of 2048 bytes returns early and keeps the
			// service running.
			for (String url : pendingUrls) {
				DLInfo downloadInfo = downloadManager.getDLInfo(url);
				if (downloadInfo != null
						&& downloadInfo.currentBytes != downloadInfo.totalBytes)
					return;
			}
		}
		AppLog.log(("结束下载服务"), AppLog.caller());
		// stopService with an explicit intent ends the service no matter how many start commands
		// it received.
		stopService(new Intent(this, DownloadTaskService.class));
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through startService.
		return null;
	}

	/**
	 * Packs the four extras that onStartCommand reads back under the same keys.
	 */
	public static void start(Context context, String url, String dirPath,
			String requestCode, boolean notificationFlag) {
		Intent intent = new Intent(context, DownloadTaskService.class);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_DIR", dirPath);
		intent.putExtra("PARAM_NOTIFICATION_FLAG", notificationFlag);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);
		context.startService(intent);
	}
}
