/*
 * Exposes a download method to page JavaScript in a WebView; each call is logged and handed to
 * DownloadTaskService with the app's download directory and the action string fixed at
 * construction.
 */
package com.ixdevia.iwan2.common.jsinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.model.StoragePaths;

import dolphin.tools.util.TraceLog;

/**
 * 网页下载，供网页中的js调用
 */
public class DownloadBridge {

    private String requestAction;
    public Context context;
    
    public DownloadBridge(Context context, String requestAction) {
        this.context = context;
        this.requestAction = requestAction;
    }

    /**
     * Without this annotation the method is not callable from page scripts on newer Android
     * versions.
     */
    @JavascriptInterface
    public void download(String url) {
        TraceLog.log("JsInterface.download = " + url);
        DownloadTaskService.start(context, url, StoragePaths.getDownloadDir(context), requestAction, false);
    }
}
