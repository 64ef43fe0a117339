/*
 * Handles a click on one app row's checkbox by reading its new checked state and saving it with a
 * background SavePushRemindTask. It holds everything that task needs: the stored remind (null if
 * the app had none), the current user, the package, the row's AppItem and the PushRemindManager
 * from the load that created it.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;

import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.PushRemindManager;

class AppToggleClickListener implements View.OnClickListener {
    final LoadAppsTask task;
    final PushRemind remind;
    final User user;

    final PackageInfo info;
    final AppItem item;
    final PushRemindManager pushService;

    AppToggleClickListener(LoadAppsTask loadAppsTask, PushRemind remind, User user, PackageInfo packageInfo,
                           AppItem item, PushRemindManager pushService) {
        this.task = loadAppsTask;
        this.remind = remind;
        this.user = user;
        this.info = packageInfo;
        this.item = item;
        this.pushService = pushService;
    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled when onClick runs, so isChecked gives the new value.
        boolean enabled = ((CheckBox) v).isChecked();
        new SavePushRemindTask(this, enabled).start();
    }
}
