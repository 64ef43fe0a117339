/*
 * Applies one fixed set of WebView settings: JavaScript, DOM storage, database, wide viewport with
 * overview mode and script-opened windows, then an application cache kept in the app's private
 * "cache" directory.
 */
package com.ixdevia.iwan2.module.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewConfigurator {
    public static void configure(WebSettings settings, Context context) {
        applyWebSettings(settings, context);
        settings.setAppCacheEnabled(true);
        // getDir with mode 0 (MODE_PRIVATE) creates the directory if absent and returns it.
        settings.setAppCachePath(context.getDir("cache", 0).getPath());
    }

    private static void applyWebSettings(WebSettings webSettings, Context context) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
    }
}
