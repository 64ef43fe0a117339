/*
 * Builds the app list off the UI thread and hands it to the fragment's adapter. In the background
 * it creates the fragment's settings store and finds the current user. It posts the stored master
 * toggle to the UI thread and turns each installed package into an AppItem with its stored
 * reminder state, a click listener and a sort priority. onPostExecute then sets and sorts the
 * items, refreshes the list and wakes a thread waiting on the fragment's view. With no current
 * user the list is empty; an SQLException leaves whatever was added before it.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.PushRemindManager;
import com.ixdevia.iwan2.common.server.UserManager;

import dolphin.tools.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class LoadAppsTask extends AsyncTask<Void, Void, List<AppItem>> {
    final AppMessageManagerFragment fragment;

    LoadAppsTask(AppMessageManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<AppItem> doInBackground(Void... params) {
        return loadInstalledApps(params);
    }

    @Override
    protected void onPostExecute(List<AppItem> result) {
        applyAppList(result);
    }

    protected List<AppItem> loadInstalledApps(Void... params) {
        List<AppItem> result = new ArrayList<AppItem>();
        try {
            // Assigned here, so ToggleSaveTask can use remindStore only after a load has reached
            // this line.
            fragment.remindStore = new OtherManager(fragment.activity, fragment.getDbHelper());
            UserManager userService = new UserManager(fragment.activity, fragment.getDbHelper());

            User user = userService.getCurrentUser();
            if (user != null) {
                Other toggle = fragment.remindStore.findOther(user, Other.Type.notificationToggle);
                // A missing or empty stored value leaves the toggle as the layout set it.
                if (toggle != null && !StringUtil.isEmpty(toggle.getValue())) {
                    // Views may only be changed on the UI thread, so the toggle update is posted
                    // there rather than done here.
                    this.fragment.activity.runOnUiThread(new UpdateToggleRunnable(this, toggle));
                }

                PushRemindManager pushService = new PushRemindManager(fragment.activity, fragment.getDbHelper());
                PackageManager pManager = fragment.activity.getPackageManager();
                List<PackageInfo> packages = pManager.getInstalledPackages(0);
                for (PackageInfo packageInfo : packages) {
                    AppItem item = new AppItem(fragment);
                    item.packageInfo = packageInfo;
                    // No stored remind means the app shows unchecked, and the listener gets null
                    // so SavePushRemindTask builds a new one.
                    PushRemind remind = pushService.findRemind(user, packageInfo.packageName);
                    if (remind == null) {
                        item.enabled = false;
                    } else {
                        item.enabled = remind.getToggle();
                    }
                    item.clickListener = new AppToggleClickListener(this, remind, user, packageInfo, item,
                            pushService);

                    // Known messaging and social apps are listed first, then enabled apps
                    if ("com.tencent.mobileqq".equals(packageInfo.packageName)) {
                        item.priority = 10;
                    } else if ("com.tencent.mm".equals(packageInfo.packageName)) {
                        item.priority = 9;
                    } else if ("com.sina.weibo".equals(packageInfo.packageName)) {
                        item.priority = 8;
                    } else if ("com.twitter.android".equals(packageInfo.packageName)) {
                        item.priority = 7;
                    } else if ("com.facebook.katana".equals(packageInfo.packageName)) {
                        item.priority = 6;
                    } else if ("com.android.contacts".equals(packageInfo.packageName)) {
                        // Contacts gets 11, above every other value, so it heads the list; the
                        // five named packages follow with 10 down to 6, enabled apps get 2 and all
                        // others keep the default 0.
                        item.priority = 11;
                    } else if (item.enabled) {
                        // Checked last, so a named package keeps its fixed priority whether it is
                        // enabled or not.
                        item.priority = 2;
                    }

                    result.add(item);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void applyAppList(List<AppItem> result) {
        // Locks on the adapter object; this holds off only code that also synchronizes on it.
        synchronized (fragment.adapter) {
            fragment.adapter.setItems(result);
            fragment.adapter.notifyDataSetChanged();
        }
        // The view is gone when the user left the screen before the list was built.
        if (fragment.getView() != null) {
            synchronized (fragment.getView()) {
                // Wakes one thread, if any, waiting on the view's monitor; notify must be called
                // while holding that monitor, which is why it sits in the synchronized block.
                fragment.getView().notify();
            }
        }

        super.onPostExecute(result);
    }
}
