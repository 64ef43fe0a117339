/*
 * Runs inside the transaction opened by ShareCallback and credits each gold entry of a share
 * response to the current user. It reaches ShareManager through owner.owner for both the database
 * helper and applyShareGain, and every entry uses the single date parsed from the response.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.response.ShareGetdata;
import com.ixdevia.iwan2.common.api.http.entity.response.ShareListdata;
import com.ixdevia.iwan2.common.db.entity.User;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

 class ShareSyncTask implements Callable<Void>{

    final ShareCallback owner;
    final Context context;
    final ShareListdata shareList;

    ShareSyncTask(ShareCallback owner, Context context, ShareListdata shareList) {
        this.owner = owner;
        this.context = context;
        this.shareList = shareList;
    }

    @Override
    public Void call() throws ParseException, SQLException {
        return applyShares();
    }

    public Void applyShares() throws ParseException, SQLException {
        User user = new UserManager(context, owner.owner.databaseHelper).getCurrentUser();
        // No current user: nothing is applied and the transaction ends with no changes.
        if (user != null) {
            // gdate must be in yyyyMMdd form; a ParseException or an SQLException from
            // applyShareGain stops the loop and aborts the transaction.
            Date date = new SimpleDateFormat("yyyyMMdd").parse(shareList.getGdate());
            for (ShareGetdata getdata : shareList.getDetail()) {
                // 加拉取到的金币数
                owner.owner.applyShareGain(user, getdata, date);
            }
        }
        return null;
    }
}
