/*
 * Hands addresses to another app by firing ACTION_VIEW; attach routes every download the WebView
 * starts through openSchemeUrl, so downloads open in an outside app rather than in the page.
 */
package com.ixdevia.iwan2.module.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import dolphin.tools.util.TraceLog;

/**
 * 网页不能自己打开的地址（非http的scheme、文件下载）交给系统中能打开的应用。
 */
public class WebViewUtils {

	public static void openSchemeUrl(Activity activity, WebView webView, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			TraceLog.debug("no activity for " + url);
		}
	}

	public static void attach(final Activity activity, final WebView webView) {
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				openSchemeUrl(activity, webView, url);
			}
		});
	}
}
