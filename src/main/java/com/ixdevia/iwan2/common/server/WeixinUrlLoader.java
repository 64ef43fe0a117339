/*
 * Sends a LoadWeixinURL request carrying the stored account username and the MAC given through
 * setMac. The response goes to the caller's handler, or to a WeixinUrlCallback when the handler is
 * null.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.LoadWeixinURL;
import dolphin.tools.util.HexUtil;

public class WeixinUrlLoader {

    private Context context;

    /**
     * Stays null until setMac is called, and a null value is sent as is, so setMac should come
     * before loadUrl.
     */
    private String mac;

    public WeixinUrlLoader(Context context) {
        this.context = context;
    }

    public void loadUrl(ResponseHandler handler) {
        AccountPrefs ap = new AccountPrefs(context);
        Account account = ap.loadAccount();
        // With no saved account or an empty username, no request is made and no handler is ever
        // called.
        if (null != account && ! HexUtil.isEmpty(account.getUsername())) {
            LoadWeixinURL request = new LoadWeixinURL();
            request.setMac(this.mac);
            request.setUsername(account.getUsername());
            HttpClient.loadWeixinUrl(context, request, null == handler ? new WeixinUrlCallback(context) : handler);
        }
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
