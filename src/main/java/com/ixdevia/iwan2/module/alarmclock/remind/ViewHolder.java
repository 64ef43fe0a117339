/*
 * Caches one list row's icon, label and checkbox in the row's tag, so AppListAdapter.getView skips
 * findViewById when a row is recycled.
 */
package com.ixdevia.iwan2.module.alarmclock.remind;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView label;
    CheckBox toggle;

    final AppListAdapter adapter;

    ViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
