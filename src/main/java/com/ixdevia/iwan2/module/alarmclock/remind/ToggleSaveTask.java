/*
 * Stores the master toggle as "1" or "0" under Other.Type.notificationToggle through the
 * fragment's settings store, as a background task. UpdateToggleRunnable reads this value back and
 * treats "1" as on.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import com.ixdevia.iwan2.common.db.entity.Other;

import dolphin.tools.common.task.BaseTask;

import java.sql.SQLException;

class ToggleSaveTask extends BaseTask {
    final ToggleCheckedListener listener;
    final boolean enabled;

    ToggleSaveTask(ToggleCheckedListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    protected Void doInBackground(Void... objects) {
        try {
            // remindStore is created by LoadAppsTask, so this depends on a load having reached
            // that point first.
            listener.fragment.remindStore.saveOther(null, Other.Type.notificationToggle,
                    (enabled ? 1 : 0) + "");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return super.doInBackground(objects);
    }
}
