/*
 * Keeps the current user's sleep and sport goals in the Other table and syncs them with the
 * server. The constructor captures the user, saved account and Other DAO once. saveAims writes
 * both goals locally and then calls commitAim, which sends only goals whose sync flag is false.
 * fetchAims asks the server for stored goals, and getSleepAim and getSportAim look up local rows
 * by user and type. Without a saved account, neither commit nor fetch sends anything.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitAim;
import com.ixdevia.iwan2.common.api.http.entity.request.Common;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AimSyncManager {
                
    private Context context;
    public DatabaseHelper databaseHelper;

    public Dao<Other, Integer> otherDao;
    public Account accountInfo;
    /**
     * Captured once in the constructor, so a later user change is not seen by this instance; all
     * goal lookups and new rows are scoped to it.
     */
    User user = null;
    
    public AimSyncManager(Context context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        UserManager userManager = new UserManager(context, databaseHelper);
        user = userManager.getCurrentUser();
        accountInfo = new AccountPrefs(context).loadAccount();
        otherDao = databaseHelper.getOtherDao();
    }

    /** 提交目标数据 */
    public void commitAim(ResponseHandler handler) {
        // No saved account means no username to send, so no request is made and handler is never
        // called.
        if (accountInfo != null) {
            CommitAim commitAim = new CommitAim();
            commitAim.setUsername(accountInfo.getUsername());
            // Set only when a goal row exists and is unsynced, so an all-synced or empty state
            // makes no request.
            boolean needSync = false;

            //睡眠目标
            final Other sleepAimOther = getSleepAim();
            if (sleepAimOther != null) {
                if(!sleepAimOther.getSync()){
                    commitAim.setSleepAim(sleepAimOther.getValue());
                    needSync = true;
                }
            }
            //运动目标
            final Other sportAimOther = getSportAim();
            if (sportAimOther != null) {
                if(!sportAimOther.getSync()) {
                    commitAim.setSportAim(sportAimOther.getValue());
                    needSync = true;
                }
            }
            if(needSync) {
                // Both rows, either possibly null or already synced, go to the default
                // AimCommitCallback; a caller-supplied handler replaces it.
                HttpClient.commitAim(context, commitAim, handler != null ? handler
                    : new AimCommitCallback(this, context, sleepAimOther, sportAimOther));
            }
        }
    }

    /**
     * 取回服务器保存的目标
     */
    public void fetchAims(ResponseHandler handler){
        if (accountInfo != null) {
            Common common = new Common();
            common.setUsername(accountInfo.getUsername());
            HttpClient.fetchAim(context, common, handler != null ? handler
                    : new AimFetchCallback(this, context));
        }
    }

    /**
     * A null goal string leaves that goal untouched because saveAim skips it, yet commitAim still
     * runs; sync=true marks rows as already synced so commitAim will not resend them.
     */
    public void saveAims(String sleepAim, String sportAim, boolean sync) {
        /** 睡眠目标 */
        Other sleepOther = new Other();
        {
            sleepOther.setUser(user);
            sleepOther.setType(Other.Type.sleepAim);
            saveAim(sleepAim, sleepOther, sync);
        }
        /** 运动目标 */
        Other sportOther = new Other();
        {
            sportOther.setUser(user);
            sportOther.setType(Other.Type.sportAim);
            saveAim(sportAim, sportOther, sync);
        }

        commitAim(null);
    }

    /** 保存目标 */
    private void saveAim(String value, Other other, boolean sync) {
        if (other != null && value != null) try {
            // queryForMatching filters on the fields set on other, here user and type; only the
            // first match is updated, so duplicate rows of one type keep their old values.
            List<Other> aims = otherDao.queryForMatching(other);
            if (aims != null && aims.size() > 0) {
                Other newValue = aims.get(0);
                newValue.setValue(value);
                newValue.setSync(sync);
                otherDao.createOrUpdate(newValue);
            } else {
                // No row yet, so the probe object itself becomes the new row.
                other.setValue(value);
                other.setSync(sync);
                otherDao.createOrUpdate(other);
            }

        } catch (SQLException e) {
            // A database failure is only printed; the caller gets no signal and saveAims still
            // calls commitAim.
            e.printStackTrace();
        }
    }
    
    
    /** 获取睡眠目标 */
    public Other getSleepAim(){
        // A SQL error leaves others null, so the method returns null just as when no goal is
        // stored.
        List<Other> others = null;
        Other other = new Other();
        other.setUser(user);
        other.setType(Other.Type.sleepAim);
        try {
            others = otherDao.queryForMatching(other);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (others != null && others.size() > 0) {
            return others.get(0);
        }
        return null;
    }
    
    /** 获取运动目标 */
    public Other getSportAim() {
        // Same lookup as getSleepAim for the sport goal type; an error and a missing row both
        // yield null.
        List<Other> others = null;
        Other other = new Other();
        other.setUser(user);
        other.setType(Other.Type.sportAim);
        try {
            others = otherDao.queryForMatching(other);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (others != null && others.size() > 0) {
            return others.get(0);
        }
        return null;
    }
}
