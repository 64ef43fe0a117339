/*
 * Holds the context and WebView that shared page bridges work with, plus CrossExcuteJs, a plain
 * carrier of the target page tag, function name and argument.
 */
package com.ixdevia.iwan2.common.jsinterface;

import android.content.Context;
import android.webkit.WebView;

/**
 * 网页共用的js接口。
 */
public class CommonsJsInterface {

	public Context context;
	public WebView webView;

	public CommonsJsInterface(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/**
	 * 在地址含tag的网页中执行js函数procedureName，参数为result。
	 */
	public static class CrossExcuteJs {
		public String tag;
		public String procedureName;
		public Object result;
	}
}
