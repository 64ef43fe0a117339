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

    WebActivityReceiver(WebActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WebActivity.ACTION_WEB_EVENT.equals(action)) {
            int i = intent.getIntExtra("PARAM_KEY_1", 0);
            String str = intent.getStringExtra("PARAM_KEY_2");
            TraceLog.debug("WebActivity BroadcastReceiver:" + i + "," + str);
            switch (i) {
                case 1:
                    WebActivity.loadUrl(this.activity.webView, "javascript:bandele(" + str + ")");
                    return;
                case 2:
                    TraceLog.info("NT+HR:receive from system broadcast=" + str);
                    // heart rate values are only forwarded to the page while enabled
                    if (this.activity.heartRateEnabled) {
                        WebActivity.loadUrl(this.activity.webView, "javascript:heartrate(" + str + ")");
                        return;
                    }
                    return;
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
            String stringExtra = intent.getStringExtra("PARAM_REQUEST_CODE");
            if (WebActivity.DOWNLOAD_REQUEST_CODE.equals(stringExtra)) {
                int intExtra = intent.getIntExtra("PARAM_TOTAL_SIZE", 100);
                int intExtra2 = intent.getIntExtra("PARAM_CURRENT_SIZE", 0);
                switch ((DownloadState) intent.getSerializableExtra("PARAM_CASE")) {
                    case progress:
                        int i2 = (intExtra2 * 100) / intExtra;
                        DebugLog.log("资源下载进度 progress = " + i2, DebugLog.getTag());
                        WebActivity.loadUrl(this.activity.webView, "javascript:downloadprogress(" + i2 + ")");
                        return;
                    case complete:
                        DebugLog.log("资源下载完成" + this, DebugLog.getTag());
                        WebActivity.loadUrl(this.activity.webView, "javascript:downloadprogress(100)");
                        WebActivity.loadUrl(this.activity.webView, "javascript:downloadok()");
                        return;
                    case failure:
                        DebugLog.log("下载失败,status = " + intent.getIntExtra("PARAM_STATUS", 0) + " ; errMsg = " + intent.getStringExtra("PARAM_ERR_MSG"), DebugLog.getTag());
                        ToastUtil.show(this.activity, "" + this.activity.getString(R.string.Label_downloadFail));
                        return;
                    default:
                        return;
                }
            }
        } else if (HomeFragment.UPDATE_CONNECT_STATE_ACTION.equals(action)) {
            boolean connectState = intent.getBooleanExtra("connect_state", false);
            TraceLog.debug("WebActivity BroadcastReceiver:" + action + "," + connectState + "," + this.activity.pageReady);
            if (connectState) {
                this.activity.handleConnected(context, true);
            }
        }
    }
}
