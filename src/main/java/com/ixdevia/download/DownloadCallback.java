/*
 * Listener for one download task. DownloadTaskService gives it the task's notification builder and
 * title strings. Each library event updates the builder's progress and title, posts the
 * notification when notificationFlag is set, and passes the outcome to the service's broadcast
 * methods. onDownloadStart has to come first, because it records the length that later progress
 * events use.
 */
package com.ixdevia.download;

import android.support.v4.app.NotificationCompat;

import cn.download.core.listener.DownloadListener;

import com.ixdevia.fitband.commons.log.LogUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 一个下载任务的回调：按需更新通知栏，并通过服务发出进度、完成、失败广播。
 */
class DownloadCallback extends DownloadListener {

	final DownloadTaskService service;
	final boolean notificationFlag;
	final NotificationCompat.Builder builder;
	final String start;
	final String url;
	final String loading;
	final String requestCode;
	final String stopped;
	final String complete;
	final String dir;
	final Serializable ext;
	final String failure;
	/**
	 * Set by onDownloadStart and reused by every progress event as both the bar maximum and the
	 * broadcast total.
	 */
	int fileLength;

	DownloadCallback(DownloadTaskService service, boolean notificationFlag, NotificationCompat.Builder builder,
			String start, String url, String loading, String requestCode, String stopped, String complete,
			String dir, Serializable ext, String failure) {
		this.service = service;
		this.notificationFlag = notificationFlag;
		this.builder = builder;
		this.start = start;
		this.url = url;
		this.loading = loading;
		this.requestCode = requestCode;
		this.stopped = stopped;
		this.complete = complete;
		this.dir = dir;
		this.ext = ext;
		this.failure = failure;
	}

	private void notify(String title) {
		if (notificationFlag) {
			builder.setContentTitle(title);
			// The notification id is the URL's hash, so each event of one task replaces the same
			// notification instead of adding another.
			service.notificationManager.notify(url.hashCode(), builder.build());
		}
	}

	@Override
	public void onDownloadStart(String fileName, String url, int fileLength) {
		this.fileLength = fileLength;
		builder.setContentInfo(fileName);
		builder.setProgress(fileLength, 0, false);
		notify(start);
	}

	@Override
	public void onDownloadProgress(int progress) {
		builder.setProgress(fileLength, progress, false);
		notify(loading);
		service.sendProgressBroadcast(url, fileLength, progress, requestCode);
	}

	@Override
	public void onDownloadStop(int current) {
		notify(stopped);
		// A stop sends no broadcast; it only updates the notification and calls the service's
		// stopIfIdle.
		service.stopIfIdle();
	}

	@Override
	public void onDownloadComplete(File file) {
		notify(complete);
		service.sendCompleteBroadcast(url, dir, file, requestCode, ext);
	}

	@Override
	public void onFileExists(File file) {
		// A file that is already present counts as a completion for receivers, but the
		// notification is left as it was.
		service.sendCompleteBroadcast(url, dir, file, requestCode, ext);
	}

	@Override
	public void onDownloadFailure(int failureType, String msg) {
		notify(failure);
		// The failed task is removed from the download manager before the log line and the failure
		// broadcast.
		service.downloadManager.removeTask(url);
		LogUtil.log(LogUtil.tag(), "下载失败 status = " + failureType + " ; error = " + msg);
		service.sendFailureBroadcast(url, requestCode, failureType, msg);
	}
}
