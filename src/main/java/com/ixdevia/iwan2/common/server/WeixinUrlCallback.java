/*
 * Serves as the fallback response handler for the Weixin URL request. It only logs a non-empty
 * response body through DebugLog and stores nothing.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import dolphin.tools.util.HexUtil;

class WeixinUrlCallback extends ResponseHandler {

    WeixinUrlCallback(Context context) {
        super(context);
    }

    @Override
    public void handleData(Context context, String result) {
        if (! HexUtil.isEmpty(result)) {
            DebugLog.log("WeixinURLServer str=" + result, DebugLog.getTag());
        }
    }
}
