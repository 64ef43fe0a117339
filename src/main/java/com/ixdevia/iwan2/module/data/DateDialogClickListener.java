/*
 * Handles each button of the reload dialog. OK checks the network and starts a sync for all data
 * or for the chosen month range, Cancel closes the dialog, and the two month buttons open the
 * month picker after recording which end is being picked. It reads and writes the activity's
 * dialog fields directly. On success it closes the dialog and finishes the activity half a second
 * later.
 */
package com.ixdevia.iwan2.module.data;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.module.MainActivity;

import dolphin.tools.util.NetworkUtil;
import dolphin.tools.util.ToastUtil;

import java.util.Calendar;

class DateDialogClickListener implements View.OnClickListener {
    final DataManageActivity activity;
    final Context context;
    final int maxDay;
    final AlertDialog dialog;

    DateDialogClickListener(final DataManageActivity activity, final Context context, final int maxDay, final AlertDialog dialog) {
        this.activity = activity;
        this.context = context;
        this.maxDay = maxDay;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn1 == v.getId()) {
            // With no network nothing is sent and the dialog stays open.
            if (!NetworkUtil.isConnected(activity.activity)) {
                ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.tips_5));
                return;
            }
            if (activity.allRadio.isChecked()) {
                MainActivity.sendEvent(context, 256, null, null);
                MainActivity.syncData(context, true, false, true, null, null);
            } else {
                String start_tvText = activity.startTimeButton.getText().toString().trim();
                String end_tvText = activity.endTimeButton.getText().toString().trim();
                // Months compare as yyyymm integers, e.g. 201412 < 201501; an equal start and end
                // is allowed and syncs a single month.
                if (Integer.parseInt(activity.toYearMonth(start_tvText)) > Integer.parseInt(activity.toYearMonth(end_tvText))) {
                    activity.dateWrong = true;
                } else {
                    MainActivity.sendEvent(context, 256, null, null);
                    // Dates are yyyymmdd: day 01 of the start month, and the end month plus
                    // its own day count, e.g. "201502" + 28 gives "20150228".
                    String startDate = activity.toYearMonth(start_tvText) + "01";
                    String endMonth = activity.toYearMonth(end_tvText);
                    Calendar endTime = Calendar.getInstance();
                    // clear() drops the current time fields, so only the set year, the 0-based
                    // month and day 1 count; getActualMaximum then gives that month's length, e.g.
                    // 29 for February 2016.
                    endTime.clear();
                    endTime.set(Integer.parseInt(endMonth.substring(0, 4)), Integer.parseInt(endMonth.substring(4)) - 1, 1);
                    String endDate = endMonth + endTime.getActualMaximum(Calendar.DATE);
                    MainActivity.syncData(context, true, false, true, startDate, endDate);
                }
            }
            // Only the range check above sets dateWrong, so the toast shows and the dialog stays
            // open just for a reversed range; the flag is reset right after.
            if (activity.dateWrong) {
                ToastUtil.show(context, activity.getString(R.string.menu_date_wrong));
            } else {
                dialog.dismiss();
                new Handler().postDelayed(new FinishRunnable(this),500);
            }
            activity.dateWrong = false;
        } else if (R.id.btn2 == v.getId()) {
            dialog.dismiss();
        } else if (R.id.tv_start_time == v.getId()) {
            // pickingEndTime must be set before showTimePicker, because it chooses the picker
            // title.
            activity.pickingEndTime = false;
            activity.showTimePicker(context, activity.startTimeButton);
        } else if (R.id.tv_end_time == v.getId()) {
            activity.pickingEndTime = true;
            activity.showTimePicker(context, activity.endTimeButton);
        }
    }
}
