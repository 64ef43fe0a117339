/*
 * Reads the BLE connection parameters from a login-style response and stores them as the global
 * Other value bleConnectParam. Nothing is written when the bleparams block is missing or its
 * connparams text is empty.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.BleParams;
import com.ixdevia.iwan2.common.api.http.entity.response.Logindata;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import dolphin.tools.util.HexUtil;

class BleParamCallback extends ResponseHandler {

    final ServerManager outer;

    BleParamCallback(ServerManager outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public void handleData(Context context, String result) {
        // If the parsed Logindata is null, r.getBleparams() throws inside this try. That
        // exception, like any parse or database failure, is only printed.
        try {
            Logindata r = JSON.parseObject(result, Logindata.class);
            BleParams data = r.getBleparams();
            if (data != null) {
                if (!HexUtil.isEmpty(data.getConnparams())) {
                    OtherManager oM = new OtherManager(context, outer.databaseHelper);
                    oM.saveGlobalOther(Type.bleConnectParam, data.getConnparams());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
