/*
 * Relays one download's callbacks, for the task keyed by taskUrl, to the status bar and to
 * broadcasts sent through DownloadTaskService. onDownloadStart has to come first, because it
 * stores fileLength and fileName for the later callbacks. Notifications are updated only when
 * notifyEnabled is set, and all of them share one builder. Progress, completion and failure
 * broadcasts are sent either way, tagged with requestCode.
 */
package com.ixdevia.iwan2.common.app.service;

import android.support.v4.app.NotificationCompat;

import cn.download.core.listener.DownloadListener;

import com.ixdevia.fitband.core.log.AppLog;

import java.io.File;

/**
 * 通过通知栏显示文件下载进度
 */
class NotificationDownloadListener extends DownloadListener {
    final DownloadTaskService taskService;

    final boolean notifyEnabled;
    final NotificationCompat.Builder notificationBuilder;
    final String startTitle;
    final String taskUrl;
    final String progressTitle;
    final String requestCode;
    final String stopTitle;
    final String completeTitle;
    final String dirPath;
    final String failureTitle;

    /**
     * Set by onDownloadStart and read afterwards; fileName stays null and fileLength 0 if no start
     * callback arrives first.
     */
    int fileLength;
    String fileName;

    NotificationDownloadListener(DownloadTaskService taskService, boolean notifyEnabled, NotificationCompat.Builder notificationBuilder, String startTitle,
        String taskUrl, String progressTitle, String requestCode, String stopTitle,
        String completeTitle, String dirPath, String failureTitle) {
        this.taskService = taskService;
        this.notifyEnabled = notifyEnabled;
        this.notificationBuilder = notificationBuilder;
        this.startTitle = startTitle;
        this.taskUrl = taskUrl;
        this.progressTitle = progressTitle;
        this.requestCode = requestCode;
        this.stopTitle = stopTitle;
        this.completeTitle = completeTitle;
        this.dirPath = dirPath;
        this.failureTitle = failureTitle;
    }

    @Override public void onDownloadStart(String fileName, String url, int fileLength) {
        AppLog.log("开始下载 fileName = "+fileName+" ; fileLength = "+fileLength, AppLog.tag());
        this.fileLength = fileLength;
        this.fileName = fileName;

        if (notifyEnabled) {
            notificationBuilder.setContentTitle(startTitle);
            notificationBuilder.setContentInfo(fileName);
            notificationBuilder.setProgress(fileLength, 0, false);
            // The id taskUrl.hashCode() is the same in every callback, so each notify replaces
            // this URL's single notification instead of adding another.
            taskService.notificationManager.notify(taskUrl.hashCode(), notificationBuilder.build());
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        AppLog.log("download progress = " + progress, AppLog.tag());

        if (notifyEnabled) {
            notificationBuilder.setContentTitle(progressTitle);
            // Progress is drawn against fileLength as the maximum, so both must use one unit;
            // progress 512 of fileLength 1024 fills half the bar.
            notificationBuilder.setProgress(fileLength, progress, false);
            taskService.notificationManager.notify(taskUrl.hashCode(), notificationBuilder.build());
        }

        taskService.sendProgressBroadcast(taskUrl, fileLength, progress, requestCode);
    }

    @Override
    public void onDownloadStop(int current) {
        AppLog.log("停止下载", AppLog.tag());

        if (notifyEnabled) {
            notificationBuilder.setContentTitle(stopTitle);
            taskService.notificationManager.notify(taskUrl.hashCode(), notificationBuilder.build());
        }

        // Only the stop path asks the service to stop when idle; the completion and failure
        // callbacks here make no such call.
        taskService.stopIfIdle();
    }

    @Override
    public void onDownloadComplete(File file) {
        AppLog.log("下载成功", AppLog.tag());

        if (notifyEnabled) {
            notificationBuilder.setContentTitle(completeTitle);
            taskService.notificationManager.notify(taskUrl.hashCode(), notificationBuilder.build());
        }

        taskService.sendCompleteBroadcast(taskUrl, dirPath, fileName, file, requestCode);
    }

    @Override
    public void onFileExists(File file) {
        AppLog.log("文件已存在 file = " + file.getName(), AppLog.tag());
        // An existing file counts as a completion but leaves the notification untouched; fileName
        // is the one stored at start, or null if none came.
        taskService.sendCompleteBroadcast(taskUrl, dirPath, fileName, file, requestCode);
    }

    @Override
    public void onDownloadFailure(int failureType, String msg) {
        if (notifyEnabled) {
            notificationBuilder.setContentTitle(failureTitle);
            taskService.notificationManager.notify(taskUrl.hashCode(), notificationBuilder.build());
        }
        // The failed task is dropped from the service's download manager before the failure
        // broadcast goes out.
        taskService.downloadManager.removeTask(taskUrl);
        AppLog.log("下载失败 status = " + failureType + " ; error = " + msg, AppLog.tag());

        taskService.sendFailureBroadcast(taskUrl, requestCode, failureType, msg);
    }
}
