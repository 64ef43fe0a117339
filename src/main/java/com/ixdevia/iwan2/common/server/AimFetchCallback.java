/*
 * Handles the server's aims response by parsing it into AimSetdata, reading the current user's
 * local sleep and sport aim rows, and passing each server value to AimSyncManager.saveAims with
 * the third argument true. A server aim is applied only where no local row exists or that row
 * reports getSync() true.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.AimSetdata;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.db.entity.User;
import dolphin.tools.util.HexUtil;

import java.sql.SQLException;

class AimFetchCallback extends ResponseHandler {

    final AimSyncManager owner;

    AimFetchCallback(AimSyncManager own, Context context) {
        super(context);
        this.owner = own;
    }

    @Override
    public void handleData(Context context, String result) {
        if (! HexUtil.isEmpty(result)) {
            AimSetdata data = JSON.parseObject(result, AimSetdata.class);
            try {
                OtherManager otherManager = new OtherManager(context, owner.databaseHelper);
                UserManager userManager = new UserManager(context, owner.databaseHelper);
                User user = userManager.getCurrentUser();
                // With no current user nothing is saved and the parsed response is dropped.
                if (null != user) {
                    // 获取本地的睡眠目标
                    Other aim = otherManager.findOther(user, Type.sleepAim);
                    if (null == aim || aim.getSync()) {
                        String value = data.getSleepAim();
                        owner.saveAims(value, null, true);
                    }
                    aim = otherManager.findOther(user, Type.sportAim);
                    if (null == aim || aim.getSync()) {
                        // The sport aim is turned into text by string concatenation because
                        // saveAims takes both aims as strings. Each aim goes in its own call with
                        // the other slot null.
                        String value = "" + data.getSportAim();
                        owner.saveAims(null, value, true);
                    }
                }

            } catch (SQLException e) {
                // The exception is only printed and goes no further. A sleep aim already passed to
                // saveAims before a failing sport lookup is not undone here.
                e.printStackTrace();
            }
        }
    }
}
