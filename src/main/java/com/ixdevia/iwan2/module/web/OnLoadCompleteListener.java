/*
 * Callback for code that must act once a BizWebView page finishes loading.
 */
package com.ixdevia.iwan2.module.web;

/**
 * 网页加载完成的回调。
 */
public interface OnLoadCompleteListener {
	void onLoadComplete(BizWebView view);
}
