/*
 * Sends social-share events to the server and credits the gold it returns. shareSocial posts the
 * event for the saved account with ShareCallback as the default handler. That callback runs
 * ShareSyncTask, which calls applyShareGain for each returned entry; applyShareGain adds the gold
 * to the stored current-gain value, records a Gain row for the day and broadcasts a UI refresh.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSocialShare;
import com.ixdevia.iwan2.common.api.http.entity.response.ShareGetdata;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.util.Date;

public class ShareManager {

    private Context context;
    DatabaseHelper databaseHelper;
    public Dao<User, String> userDao;
    public Dao<Gain, Integer> gainDao;

    public Dao<Other, Integer> otherDao;

    public ShareManager(Context context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        userDao = databaseHelper.getUserDao();

        gainDao =  databaseHelper.getGainDao();
        otherDao = databaseHelper.getOtherDao();
    }

    // 社交分享接口
    public void shareSocial(String gevent, String socialID, ResponseHandler handler) {
        Account accountInfo = new AccountPrefs(context).loadAccount();
        // No saved account: nothing is sent and handler is never called.
        if (accountInfo != null) {
            CommitSocialShare commitSocialShare = new CommitSocialShare();
            commitSocialShare.setUsername(accountInfo.getUsername());
            commitSocialShare.setGevent(gevent);
            commitSocialShare.setSocialID(socialID);
            HttpClient.commitSocialShare(context, commitSocialShare, handler != null ? handler
                    : new ShareCallback(this, context));
        }
    }


    // 加拉取到的金币数
    public void applyShareGain(User user, ShareGetdata getdata,
                           Date date) throws SQLException {
        OtherManager otherManager = new OtherManager(context, databaseHelper);
        Other other = otherManager.findOther(user, Other.Type.currentGain);
        // With no current-gain row the total is not raised, though the Gain row and broadcast
        // below still happen.
        if (other != null) { // 当前自拉金币数存在，更新
            // An empty stored value counts as 0; e.g. stored "120" plus 30 gold saves "150". A
            // null or non-numeric value throws NumberFormatException.
            int currentGain = Integer.parseInt(!"".equals(other.getValue()) ? other.getValue() : "0");
            // 更新当前金币数
            otherManager.saveOther(user,
                    Other.Type.currentGain, currentGain + getdata.getGold() + "");
        }
        final Day day = new DayManager(context, databaseHelper)
                .findDay(user, date);
        // Without a Day row for the date the Gain record is skipped, while the total above is
        // already updated.
        if (day != null) {
            Gain gain = new Gain();
            gain.setDay(day);
            gain.setCount(getdata.getGold());
            gain.setEventCode(getdata.getGevent());
            gain.setTime(getdata.getGtime());
            gain.setTypeCode(getdata.getGtype());

            gainDao.create(gain);
        }

        // 发出刷新金币广播
        context.sendBroadcast(new Intent(SyncManager.ACTION_UPDATE_UI));
        TraceLog.log("\u53d1\u51fa\u66f4\u65b0UI\u5e7f\u64ad");
    }

}
