/*
 * Walks the public Music directory recursively and passes every file found to the media scanner in
 * one call. It then records a flag in private preferences, and isScanned reads that flag so
 * callers can skip later scans.
 */
package com.ixdevia.iwan2.module.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 把音乐目录中的文件交给媒体扫描，使其出现在媒体库中；扫描过一次后记下，不再扫描。
 */
public class MusicScanner {
	private Context context;
	private SharedPreferences prefs;

	public MusicScanner(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("music_scanner", Context.MODE_PRIVATE);
	}

	public boolean isScanned() {
		return prefs.getBoolean("scanned", false);
	}

	/** 耗时操作，在工作线程中调用 */
	public void scan() {
		List<String> paths = new ArrayList<String>();
		listFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), paths);
		if (paths.size() > 0) {
			// Null MIME types let the scanner work out each type, and with no callback the end of
			// the scan is not reported.
			MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null, null);
		}
		// The flag is written even when no files were found. commit writes synchronously, which
		// suits the worker-thread call.
		prefs.edit().putBoolean("scanned", true).commit();
	}

	private void listFiles(File dir, List<String> paths) {
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable directory, and that branch then ends
		// quietly.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				listFiles(file, paths);
			} else {
				paths.add(file.getAbsolutePath());
			}
		}
	}
}
