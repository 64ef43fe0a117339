/*
 * Confirms or cancels the month picker opened by showTimePicker; on confirm it writes the picked
 * year and month into the button the picker was opened for.
 */
package com.ixdevia.iwan2.module.data;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.wheel.widget.WheelView;

class TimeDialogClickListener implements View.OnClickListener {
    final DataManageActivity activity;
    final AlertDialog dialog;
    final int year;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final TextView timeView;

    TimeDialogClickListener(final DataManageActivity activity, final AlertDialog dialog, final int year, final WheelView yearWheel, final WheelView monthWheel, final TextView timeView) {
        this.activity = activity;
        this.dialog = dialog;
        this.year = year;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        if (R.id.dialog_sure == v.getId()) {
            dialog.dismiss();
            // The wheel index maps back with the offset used to set it: with year 2015, index 0
            // gives 2013 and index 2 gives 2015. The month index is 0-based, so index 6 is month
            // 7. The label keeps a trailing space, which toYearMonth drops.
            int yearSelect = year - (2 - yearWheel.getCurrentItem());
            int monthSelect = monthWheel.getCurrentItem() + 1;
            timeView.setText(yearSelect + " / " + monthSelect + " ");
        } else if (R.id.dialog_cancle == v.getId()) {
            dialog.dismiss();
        }
    }
}
