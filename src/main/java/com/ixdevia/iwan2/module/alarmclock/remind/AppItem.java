/*
 * One row of the app list: an installed package, whether its reminder is on, the click handler for
 * its checkbox, and a sort priority.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.content.pm.PackageInfo;
import android.view.View;

class AppItem implements Comparable {
    int priority;
    PackageInfo packageInfo;
    boolean enabled;
    View.OnClickListener clickListener;

    final AppMessageManagerFragment fragment;

    AppItem(AppMessageManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for anything that is not an AppItem.
        return comparePriority((AppItem) another);
    }

    // Higher priority sorts first
    public int comparePriority(AppItem another) {
        // Subtracts this priority from the other, so 10 against 2 gives -8 and the row with 10
        // sorts first.
        return another.priority - priority;
    }
}
