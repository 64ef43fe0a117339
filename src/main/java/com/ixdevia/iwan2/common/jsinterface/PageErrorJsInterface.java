/*
 * Exposes refresh, canClose and close to the error page's JavaScript through @JavascriptInterface,
 * and canClose answers true in every case.
 */
package com.ixdevia.iwan2.common.jsinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 出错页的js接口：重新加载、能否关闭、关闭。
 */
public class PageErrorJsInterface {

	public Context context;

	public PageErrorJsInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void refresh() {
	}

	@JavascriptInterface
	public boolean canClose() {
		return true;
	}

	@JavascriptInterface
	public void close() {
	}
}
