/*
 * IntentService that downloads one URL per incoming Intent through DLManager and reports progress,
 * completion and failure as broadcasts on ACTION_BROADCAST. onHandleIntent checks connectivity,
 * records the URL in activeUrls, discards a stored record whose file has vanished, resolves
 * notification texts and icon, and hands them to a DownloadCallback. Each default text or icon can
 * be overridden through a NotificationStrings extra. The package-private send methods build the
 * broadcasts; the failure and completion ones first call stopIfIdle, which stops the service once
 * every tracked download has all its bytes.
 */
package com.ixdevia.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.download.core.DLInfo;
import cn.download.core.DLManager;

import com.ixdevia.fitband.R;
import com.ixdevia.fitband.commons.log.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;

/**
 * <p>
 *     下载任务服务
 * </p>
 * 
 */
public class DownloadTaskService extends IntentService {
	/** 携带数据的广播检Action */
	public static final String ACTION_BROADCAST = DownloadTaskService.class
			.getName() + ".ACTION";

	/**
	 * Set up in onCreate, so it is ready before onHandleIntent or stopIfIdle use it.
	 */
	DLManager downloadManager;
	NotificationManager notificationManager;
	/**
	 * Created in the constructor, so it exists before onCreate; being a set, the same URL
	 * requested twice is tracked once.
	 */
	private HashSet<String> activeUrls;

	public DownloadTaskService() {
		super(DownloadTaskService.class.getName());
		this.activeUrls = new HashSet<String>();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.downloadManager = DLManager
				.getInstance(this);
		this.downloadManager.setMaxTask(1);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 判断网络是否具有连接
	private boolean isNetworkAvailable(Context context) {
		// A null context or no active network both count as offline.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// If the process dies before onHandleIntent returns, the system restarts the service and
		// delivers the same Intent again.
		return START_REDELIVER_INTENT;
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String url = intent.getStringExtra("PARAM_URL");
		final String requestCode = intent.getStringExtra("PARAM_REQUEST_CODE");
		// Offline: no download starts and the URL is not tracked; the failure broadcast carries
		// status 138 and the message text.
		if (!isNetworkAvailable(this)) {
			stopIfIdle();
			sendFailureBroadcast(url, requestCode, 138,
					"No network connection");
			return;
		}
		activeUrls.add(url);
		final String dir = intent.getStringExtra("PARAM_DIR");
		final boolean notificationFlag = intent.getBooleanExtra(
				"PARAM_NOTIFICATION_FLAG", false);
		final Serializable ext = intent.getSerializableExtra("PARAM_EXT");
		final DLInfo dlInfo = downloadManager.getDLInfo(url);
		// A stored record whose file no longer exists under dlInfo.dirPath is passed to removeTask(url) before
		// the download is started again.
		if (dlInfo != null) {
			if (!new File(dlInfo.dirPath, dlInfo.fileName).exists()) {
				downloadManager.removeTask(url);
			}
		}

		// Each resource id keeps its default unless the NotificationStrings extra has a non-null
		// value for it. Example: an extra with only iconRes set keeps all default texts but
		// changes the icon.
		NotificationStrings appearances = (NotificationStrings) intent
				.getSerializableExtra("PARAM_SHOWS");
		int notification_loading = R.string.downloading;
		int notification_fail = R.string.download_failure;
		int notification_beging = R.string.download_start;
		int notification_success = R.string.download_success;
		int notification_pause = R.string.download_stop;
		int download_icon = R.drawable.download_icon;
		if (appearances != null) {
			if (appearances.loadingRes != null)
				notification_loading = appearances.loadingRes;
			if (appearances.failureRes != null)
				notification_fail = appearances.failureRes;
			if (appearances.startRes != null)
				notification_beging = appearances.startRes;
			if (appearances.successRes != null)
				notification_success = appearances.successRes;
			if (appearances.stopRes != null)
				notification_pause = appearances.stopRes;
			if (appearances.iconRes != null)
				download_icon = appearances.iconRes;
		}
		// Ids are turned into text here because DownloadCallback receives strings, not resource
		// ids.
		final String loading = getString(notification_loading);
		final String start = getString(notification_beging);
		final String failure = getString(notification_fail);
		final String complete = getString(notification_success);
		final String stopped = getString(notification_pause);
		// Only the small icon is set here; the builder goes to DownloadCallback together with the
		// texts.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setSmallIcon(download_icon);
		LogUtil.log(LogUtil.tag(), "dlManager.dlStart");
		downloadManager.dlStart(url, dir, new DownloadCallback(this,
				notificationFlag, builder, start, url, loading, requestCode,
				stopped, complete, dir, ext, failure));
	}

	/**
	 * Receivers match the request through PARAM_URL and PARAM_REQUEST_CODE, and tell failure from
	 * progress and completion through PARAM_CASE.
	 */
	void sendFailureBroadcast(String url, String requestCode,
									  int statusCode, String msg) {
		stopIfIdle();
		final Intent intent = new Intent(ACTION_BROADCAST);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);
		intent.putExtra("PARAM_STATUS", statusCode);
		intent.putExtra("PARAM_ERR_MSG", msg);
		intent.putExtra("PARAM_CASE", Case.failure);
		sendBroadcast(intent);
	}


	void sendCompleteBroadcast(String url, String dir,
			File file, String requestCode, Serializable obj) {
		stopIfIdle();
		final Intent intent = new Intent(ACTION_BROADCAST);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_DIR", dir);
		intent.putExtra("PARAM_FILE", file);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);
		intent.putExtra("PARAM_EXT", obj);
		intent.putExtra("PARAM_CASE", Case.complete);
		sendBroadcast(intent);
	}

	/**
	 * Sizes are ints, so this broadcast cannot carry byte counts above Integer.MAX_VALUE; it never
	 * calls stopIfIdle.
	 */
	void sendProgressBroadcast(String url, int totle,
			int current, String requestCode) {
		final Intent intent = new Intent(ACTION_BROADCAST);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_TOTAL_SIZE", totle);
		intent.putExtra("PARAM_CURRENT_SIZE", current);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);
		intent.putExtra("PARAM_CASE", Case.progress);
		sendBroadcast(intent);
	}

	/**
	 * Returns without stopping if any tracked URL with a record has currentBytes unequal to
	 * totalBytes; URLs without a record are skipped. Example: with a at 100/100 and b at 40/100
	 * the service keeps running, and once b reaches 100/100 it stops itself. An empty set stops it
	 * at once.
	 */
	final void stopIfIdle() {
		synchronized (activeUrls) {
			for (String url : activeUrls) {
				final DLInfo fileDlInfo = downloadManager.getDLInfo(url);
				if (fileDlInfo == null) {
					continue;
				}
				final int lengthOfAllThread = fileDlInfo.currentBytes;
				if (lengthOfAllThread != fileDlInfo.totalBytes) {
					return;
				}
			}
		}
		LogUtil.log(LogUtil.tag(), "结束下载服务");
		stopService(new Intent(DownloadTaskService.this,
				DownloadTaskService.class));
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only ever started.
		return null;
	}

	/**
	 * Each call queues one Intent, and IntentService handles them one at a time on its worker
	 * thread in arrival order. requestCode comes back in every broadcast so callers can tell their
	 * downloads apart.
	 */
	public static void startDownload(Context context, String url,
			String dir, String requestCode, Serializable ext,
			boolean registeredNotification) {
		final Intent intent = new Intent(context,
				DownloadTaskService.class);
		intent.putExtra("PARAM_URL", url);
		intent.putExtra("PARAM_DIR", dir);
		intent.putExtra("PARAM_NOTIFICATION_FLAG", registeredNotification);
		intent.putExtra("PARAM_REQUEST_CODE", requestCode);
		intent.putExtra("PARAM_EXT", ext);
		context.startService(intent);
	}

	/**
	 * Same as startDownload with ext set to null, so PARAM_EXT in the completion broadcast is
	 * null.
	 */
	public static void startDownloadWithoutExtra(Context context,
			String url, String dir, String requestCode,
			boolean registeredNotification) {
		startDownload(context, url, dir, requestCode, null,
				registeredNotification);
	}
}
