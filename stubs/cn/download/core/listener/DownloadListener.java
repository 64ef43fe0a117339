// Stand-in for the download library's listener (cn.download.core): the callbacks one download reports.
package cn.download.core.listener;

import java.io.File;

/**
 * 下载过程回调：开始、进度、停止、完成、文件已存在、失败。
 */
public abstract class DownloadListener {

	public void onDownloadStart(String fileName, String url, int fileLength) {
	}

	public void onDownloadProgress(int progress) {
	}

	public void onDownloadStop(int current) {
	}

	public void onDownloadComplete(File file) {
	}

	public void onFileExists(File file) {
	}

	public void onDownloadFailure(int failureType, String msg) {
	}
}
