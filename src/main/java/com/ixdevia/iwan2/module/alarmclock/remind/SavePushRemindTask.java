/*
 * Saves one app's reminder switch as a background task. When the row had no stored remind, it
 * builds one for the current user with the package name and app label. It then sets the toggle,
 * copies the state to the AppItem and saves through the PushRemindManager from the load.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.content.pm.PackageManager;

import com.ixdevia.iwan2.common.db.entity.PushRemind;

import dolphin.tools.common.task.BaseTask;

import java.sql.SQLException;

class SavePushRemindTask extends BaseTask {
    final AppToggleClickListener clickListener;
    final boolean enabled;

    SavePushRemindTask(AppToggleClickListener clickListener, boolean enabled) {
        this.clickListener = clickListener;
        this.enabled = enabled;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PushRemind remind = clickListener.remind;
        if (remind == null) {
            PackageManager pManager = clickListener.task.fragment.activity.getPackageManager();
            remind = new PushRemind();
            remind.setUser(clickListener.user);
            remind.setPkg(clickListener.info.packageName);
            remind.setName(clickListener.info.applicationInfo.loadLabel(pManager).toString());
        }
        remind.setToggle(enabled);
        // Copied so a recycled row shows the new state without a reload; it is set before the
        // save, so it holds even if the save fails.
        clickListener.item.enabled = enabled;

        try {
            clickListener.pushService.saveRemind(remind);
        } catch (SQLException e) {
            // A failed save is only printed.
            e.printStackTrace();
        }

        return super.doInBackground(params);
    }
}
