/*
 * Runs on the UI thread to set the master toggle and the app section from the stored value. The
 * toggle shows on only when the value is "1" and notification access is granted, so a stored "1"
 * without access shows as off with the section hidden.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.view.View;

import com.ixdevia.iwan2.common.db.entity.Other;
import com.tools.notification.access.NotificationAccessUtil;

class UpdateToggleRunnable implements Runnable {
    final LoadAppsTask task;
    final Other toggle;

    UpdateToggleRunnable(LoadAppsTask loadAppsTask, Other toggle) {
        this.task = loadAppsTask;
        this.toggle = toggle;
    }

    @Override
    public void run() {
        boolean on = "1".equals(toggle.getValue());
        on = on && NotificationAccessUtil.isEnabled(task.fragment.activity);
        // Changing the checked state here fires ToggleCheckedListener, which saves the shown state
        // again.
        task.fragment.toggle.setChecked(on);
        task.fragment.toggleLayout.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
