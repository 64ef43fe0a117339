/*
 * Reports page loading back to WebActivity's fields: a finished load marks the page ready, hides
 * the loading view and, when the history allows going back, shows the close button through the
 * activity's handler; an error swaps the loading view for the failure view.
 */
package com.ixdevia.iwan2.module.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页在本界面内跳转；加载完成后隐藏加载动画，可后退时显示关闭按钮；出错时显示重试。
 */
class WebPageClient extends WebViewClient {

	final WebActivity activity;

	WebPageClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.pageReady = true;
		activity.loadingLayout.setVisibility(View.GONE);
		if (view.canGoBack()) {
			activity.handler.post(new ImageShowRunnable(activity, activity.closeView));
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.failLayout.setVisibility(View.VISIBLE);
	}
}
