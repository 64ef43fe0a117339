/*
 * Looks up the bound band's MAC address off the main thread, then on the UI thread calls one of
 * three JavaScript functions in the owner fragment's web view. The functions reflect three states:
 * no band bound (bluetn), bound and connected (bluets), or bound but not connected (bluetf). Both
 * steps stop early while the fragment's web view is still null. The script is only injected once
 * the page's load state is Ok, so a state change during page loading is logged but not shown.
 */
package com.ixdevia.iwan2.module.main;

import android.os.AsyncTask;

import com.ixdevia.iwan2.AppUtil;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.module.web.LoadState;
import com.ixdevia.iwan2.module.web.WebActivity;

import dolphin.tools.device.ConnectState;
import dolphin.tools.device.DeviceConnection;
import dolphin.tools.util.HexUtil;

class ConnectStateTask extends AsyncTask<Void, Void, String> {
    /**
     * When false, a bound band is always reported as not connected (bluetf), without checking
     * Bluetooth or the device connection.
     */
    final boolean connectNow;
    final WebHomeFragment owner;

    ConnectStateTask(WebHomeFragment outer, boolean connectNow) {
        this.owner = outer;
        this.connectNow = connectNow;
    }

    /**
     * 返回手环MAC地址
     */
    @Override
    protected String doInBackground(Void... params) {
        // Stays null when the page isn't ready or the lookup fails. The value returned here is
        // what onPostExecute receives on the UI thread.
        String address = null;
        if (null == owner.webView) // 当界面加载未完毕，不处理
            return null;

        BtDevManager btDevManager;
        try {
            // Any exception from building the manager or reading the MAC is printed and swallowed,
            // so the task ends with a null address rather than failing.
            btDevManager = new BtDevManager(owner.activity, owner.activity.getDatabaseHelper());
            if (null != btDevManager) {
                address = btDevManager.getMac();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    protected void onPostExecute(String address) {
        // Checked again on the UI thread because the web view may still be missing when the result
        // arrives.
        if (null == owner.webView) {
            DebugLog.log("界面未加载完", DebugLog.getTag());
            return;
        }

        // An empty address means no band is bound, so the page is told to show the unbound state.
        if (HexUtil.isEmpty(address)) {
            DebugLog.log("改变连接状态，未绑定手环", DebugLog.getTag());
            if (owner.loadState == LoadState.Ok) {
                WebActivity.loadUrl(owner.webView,
                        "javascript:bluetn()");
            }
        } else {
            // 如果已绑定，根据连接状态设置
            if (connectNow) {
                // Counts as connected only when Bluetooth is enabled and the shared
                // DeviceConnection for this activity is in CONNECTED state; anything else gives
                // bluetf().
                if (AppUtil.isBluetoothEnabled(owner.activity) && ConnectState.CONNECTED == DeviceConnection
                        .get(owner.activity).state) {
                    DebugLog.log("改变连接状态，连接手环[" + owner.loadState + ","
                            + owner.webView.getProgress()
                            + "]", DebugLog.getTag());
                    if (owner.loadState == LoadState.Ok) {
                        WebActivity.loadUrl(owner.webView,
                                "javascript:bluets()");
                    }
                } else {

                    DebugLog.log("改变连接状态，未连接手环", DebugLog.getTag());

                    if (owner.loadState == LoadState.Ok) {
                        WebActivity.loadUrl(owner.webView,
                                "javascript:bluetf()");
                    }
                }
            } else {
                DebugLog.log("改变连接状态，未连接手环", DebugLog.getTag());

                if (owner.loadState == LoadState.Ok) {
                    WebActivity.loadUrl(owner.webView,
                            "javascript:bluetf()");
                }
            }
        }
        super.onPostExecute(address);
    }
}
