/*
 * Routes broadcasts to the WebActivity it was built with. Web events become JavaScript calls on
 * its web view or toggle its heartRateEnabled flag. DownloadTaskService updates for the activity's
 * own request code become downloadprogress or downloadok calls, or a failure toast. A
 * connect-state update of true calls handleConnected. All state read or written lives in that
 * activity, and any other action falls through without effect.
 */
package com.ixdevia.iwan2.module.web;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.service.DownloadState;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.module.HomeFragment;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

class WebActivityReceiver extends SafeReceiver {

    final WebActivity activity;

    WebActivityReceiver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WebActivity.ACTION_WEB_EVENT.equals(action)) {
            // A missing code reads as 0 and lands in the default branch, so the event is ignored.
            int code = intent.getIntExtra("PARAM_KEY_1", 0);
            String value = intent.getStringExtra("PARAM_KEY_2");
            TraceLog.debug("WebActivity BroadcastReceiver:" + code + "," + value);
            switch (code) {
                case 1:
                    // The string value is spliced into the script unquoted, so it must already be
                    // a valid JavaScript argument; for example, 5 gives javascript:bandele(5).
                    WebActivity.loadUrl(this.activity.webView, "javascript:bandele(" + value + ")");
                    return;
                case 2:
                    TraceLog.info("NT+HR:receive from system broadcast=" + value);
                    // heart rate values are only forwarded to the page while enabled
                    if (this.activity.heartRateEnabled) {
                        WebActivity.loadUrl(this.activity.webView, "javascript:heartrate(" + value + ")");
                        return;
                    }
                    return;
                // Codes 10 and 20 both turn heart-rate forwarding off, and 11 and 21 turn it on;
                // the flag only affects later code-2 events.
                case 10:
                    this.activity.heartRateEnabled = false;
                    return;
                case 11:
                    this.activity.heartRateEnabled = true;
                    return;
                case 20:
                    this.activity.heartRateEnabled = false;
                    return;
                case 21:
                    this.activity.heartRateEnabled = true;
                    return;
                default:
                    return;
            }
        } else if (DownloadTaskService.actionName.equals(action)) {
            String requestCode = intent.getStringExtra("PARAM_REQUEST_CODE");
            // Broadcasts for other download requests are dropped here.
            if (WebActivity.DOWNLOAD_REQUEST_CODE.equals(requestCode)) {
                // If the total is absent it defaults to 100, so the current size reads directly as
                // a percentage.
                int totalSize = intent.getIntExtra("PARAM_TOTAL_SIZE", 100);
                int currentSize = intent.getIntExtra("PARAM_CURRENT_SIZE", 0);
                switch ((DownloadState) intent.getSerializableExtra("PARAM_CASE")) {
                    case progress:
                        // Integer math truncates: 37 of 200 gives 3700 / 200 = 18.
                        int percent = (currentSize * 100) / totalSize;
                        DebugLog.log("资源下载进度 progress = " + percent, DebugLog.getTag());
                        WebActivity.loadUrl(this.activity.webView, "javascript:downloadprogress(" + percent + ")");
                        return;
                    case complete:
                        DebugLog.log("资源下载完成" + this, DebugLog.getTag());
                        // Progress is set to 100 before downloadok, so the page sees a full bar
                        // even if the last progress event reported less.
                        WebActivity.loadUrl(this.activity.webView, "javascript:downloadprogress(100)");
                        WebActivity.loadUrl(this.activity.webView, "javascript:downloadok()");
                        return;
                    case failure:
                        DebugLog.log("下载失败,status = " + intent.getIntExtra("PARAM_STATUS", 0) + " ; errMsg = " + intent.getStringExtra("PARAM_ERR_MSG"), DebugLog.getTag());
                        // Failure shows only a toast; the page gets no script call.
                        ToastUtil.show(this.activity, "" + this.activity.getString(R.string.Label_downloadFail));
                        return;
                    default:
                        return;
                }
            }
        } else if (HomeFragment.UPDATE_CONNECT_STATE_ACTION.equals(action)) {
            boolean connectState = intent.getBooleanExtra("connect_state", false);
            TraceLog.debug("WebActivity BroadcastReceiver:" + action + "," + connectState + "," + this.activity.pageReady);
            // A false state is only logged; pageReady is logged but not checked here.
            if (connectState) {
                this.activity.handleConnected(context, true);
            }
        }
    }
}
