// Stand-in for the download library's manager: plain HTTP GET downloads on worker threads.
package cn.download.core;

import android.content.Context;

import cn.download.core.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理器：每个地址一条记录，文件写入给定目录，过程通过DownloadListener回调。
 */
public class DLManager {

	/** 失败类型：网络或读写错误 */
	public static final int FAILURE_IO = 1;
	/** 失败类型：服务器返回错误状态 */
	public static final int FAILURE_HTTP = 2;

	private static DLManager instance;

	private final Map<String, DLInfo> records = new HashMap<String, DLInfo>();
	private ExecutorService executor = Executors.newFixedThreadPool(1);

	private DLManager() {
	}

	public static synchronized DLManager getInstance(Context context) {
		if (instance == null) {
			instance = new DLManager();
		}
		return instance;
	}

	/**
	 * 设置同时下载的任务数。
	 */
	public synchronized void setMaxTask(int threadCount) {
		executor.shutdown();
		executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
	}

	/**
	 * 取得地址对应的下载记录，没有时为null。
	 */
	public DLInfo getDLInfo(String url) {
		synchronized (records) {
			return records.get(url);
		}
	}

	/**
	 * 删除地址对应的下载记录。
	 */
	public void removeTask(String url) {
		synchronized (records) {
			records.remove(url);
		}
	}

	/**
	 * 开始下载。已完整下载且文件仍在时只回调onFileExists。
	 */
	public synchronized void dlStart(final String url, final String dir, final DownloadListener listener) {
		final DLInfo record;
		synchronized (records) {
			DLInfo old = records.get(url);
			if (old != null && old.totalBytes == old.currentBytes && new File(old.dirPath, old.fileName).exists()) {
				listener.onFileExists(new File(old.dirPath, old.fileName));
				return;
			}
			record = new DLInfo();
			record.url = url;
			record.dirPath = dir;
			record.fileName = fileName(url);
			record.totalBytes = -1;
			records.put(url, record);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(record, listener);
			}
		});
	}

	private void download(DLInfo record, DownloadListener listener) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(record.url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				listener.onDownloadFailure(FAILURE_HTTP, "HTTP " + status);
				return;
			}
			new File(record.dirPath).mkdirs();
			File file = new File(record.dirPath, record.fileName);
			record.totalBytes = connection.getContentLength();
			record.currentBytes = 0;
			listener.onDownloadStart(record.fileName, record.url, record.totalBytes);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					record.currentBytes += n;
					listener.onDownloadProgress(record.currentBytes);
				}
			} finally {
				out.close();
				in.close();
			}
			// 长度未知时以实际读到的长度为准
			record.totalBytes = record.currentBytes;
			listener.onDownloadComplete(file);
		} catch (IOException e) {
			listener.onDownloadFailure(FAILURE_IO, e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String fileName(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? "download" : name;
	}
}
