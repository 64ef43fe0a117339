/*
 * Keeps one BtDev row per user, holding the band's MAC, core firmware version and Nordic firmware
 * version, through an ORMLite Dao. Every save method resolves a missing user to the current user,
 * then reuses the row from findDevice or starts a new one bound to that user. It clears the sync
 * flag and calls createOrUpdate. getSavedVersion and parseVersion turn a stored version string
 * into name, code and suffix parts.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

public class BtDevStore {

    public Dao<BtDev, Integer> dao;

    /**
     * Context and helper are kept to build a UserManager whenever a caller passes no user.
     */
    private Context context;

    private DatabaseHelper helper;

    public BtDevStore(Context context, DatabaseHelper helper) {
        this.context = context;
        this.helper = helper;
        this.dao = this.helper.getBtDevDao();
    }

    /**
     * Unlike the two single-field savers, this one lets SQLException reach the caller. When no
     * user resolves it returns without writing anything.
     */
    public void saveVersions(User user, String mac, String coreV, String btV) throws SQLException {
        if (null == user) {
            UserManager uM = new UserManager(context, helper);
            user = uM.getCurrentUser();
        }
        if (null != user) {
            BtDev bt = findDevice(user);
            if (null == bt) {
                bt = new BtDev();
                bt.setUser(user);
            }
            // Each save marks the row unsynced, whether it was just created or found.
            bt.setSync(false);
            bt.setMac(mac);
            bt.setCoreVersion(coreV);
            bt.setNordicVersion(btV);
            // createOrUpdate inserts the new row or updates the found one by its id.
            dao.createOrUpdate(bt);
        }
    }

    /**
     * Every exception is printed and swallowed, so callers cannot tell whether the core version
     * was stored.
     */
    public void saveCoreVersion(User user, String coreV) {
        try {
            if (null == user) {
                UserManager uM = new UserManager(context, helper);
                user = uM.getCurrentUser();
            }
            if (null != user) {
                BtDev bt = findDevice(user);
                if (null == bt) {
                    bt = new BtDev();
                    bt.setUser(user);
                }
                bt.setSync(false);
                bt.setCoreVersion(coreV);
                dao.createOrUpdate(bt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveNordicVersion(User user, String btV) {
        try {
            if (null == user) {
                UserManager uM = new UserManager(context, helper);
                user = uM.getCurrentUser();
            }
            if (null != user) {
                BtDev bt = findDevice(user);
                if (null == bt) {
                    bt = new BtDev();
                    bt.setUser(user);
                }
                bt.setSync(false);
                bt.setNordicVersion(btV);
                dao.createOrUpdate(bt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries with a probe BtDev that has only its user set. It returns the first match, so with
     * several rows for one user the others are ignored. It returns null when nothing matches or no
     * user resolves.
     */
    public BtDev findDevice(User user) throws SQLException {
        if (null == user) {
            UserManager uM = new UserManager(context, helper);
            user = uM.getCurrentUser();
        }
        if (null != user) {
            BtDev bt = new BtDev();
            bt.setUser(user);
            List<BtDev> list = dao.queryForMatchingArgs(bt);
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * 获取当前用户已经绑定的手环蓝牙固件的版本号
     */
    public String getSavedVersion() {
        // Returns the suffix part of the stored Nordic version. "000" comes back when there is no
        // row, the version is empty, or any exception occurs. For example, a stored "abc,7,042"
        // gives "042".
        String oldVersion;
        try {
            BtDev local = findDevice(null);
            if (local == null) {
                oldVersion = "000";
                TraceLog.error("首次进入，数据库没有版本号数据");
            } else {
                VersionInfo oldParsedVersion = parseVersion(local.getNordicVersion());
                if (oldParsedVersion == null) {
                    oldVersion = "000";
                    TraceLog.log("首次进入，数据库没有版本号数据");
                } else {
                    oldVersion = oldParsedVersion.versionSuffix;
                    TraceLog.log("不是首次进入，数据库有版本号数据:" + oldVersion);
                }
            }
        } catch (Exception e2) {
            oldVersion = "000";
            TraceLog.log("数据库版本号转化异常" + e2.getLocalizedMessage());
        }
        return oldVersion;
    }


    public static VersionInfo parseVersion(String version) {
        if (HexUtil.isEmpty(version)) {
            return null;
        }
        VersionInfo parsedVersion = new VersionInfo();
        String items[];
        // A comma takes priority over dots. "1.2,3" splits on the comma into name "1.2" and code
        // 3.
        if (version.contains(",")) {
            items = version.split(",");
        } else {
            items = version.split("\\.");
        }
        parsedVersion.versionName = items[0];
        // The code comes from the second part when present, otherwise from the whole name. "1.2"
        // gives code 2, "17" gives code 17, and a non-numeric part such as "x.y" gives 0.
        if (items.length > 1) {
            try {
                parsedVersion.versionCode = Integer.parseInt(items[1]);

            } catch (Exception e) {
                parsedVersion.versionCode = 0;
            }
        } else {
            try {
                parsedVersion.versionCode = Integer.parseInt(parsedVersion.versionName);

            } catch (Exception e) {
                parsedVersion.versionCode = 0;
            }
        }
        if (items.length > 2) {
            parsedVersion.versionSuffix = items[2];
        } else {
            parsedVersion.versionSuffix = "000";
        }
        return parsedVersion;
    }
}
