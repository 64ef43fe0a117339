/*
 * Handles the server reply to a social share commit: a non-empty body is parsed as ShareListdata
 * and applied in one database transaction by ShareSyncTask, which credits each returned gold entry
 * through the owning ShareManager.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.response.ShareListdata;
import com.j256.ormlite.misc.TransactionManager;
import com.alibaba.fastjson.JSON;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;

/** 社交分享回调接口,获取金币数
 */
 class ShareCallback extends ResponseHandler {

    final ShareManager owner;
    ShareCallback(ShareManager owner, Context context) {
        super(context);
        this.owner = owner;
    }
    
    @Override
    public void handleData(Context context, String str) {
        TraceLog.log("\u5206\u4eab\u56de\u8c03  str == " + str);
        // An empty reply applies nothing; an SQLException rolls the transaction back and is only
        // printed.
        if (!HexUtil.isEmpty(str)) {
            ShareListdata shareData = JSON.parseObject(str, ShareListdata.class);
            try {
                TransactionManager.callInTransaction(owner.databaseHelper.getConnectionSource(), new ShareSyncTask(this, context, shareData));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
