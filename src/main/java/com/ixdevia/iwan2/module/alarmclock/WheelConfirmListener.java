/*
 * Copies the hour and minute picked on two wheels into the long-sit screen when the dialog's
 * confirm button is pressed, then closes the dialog. The activity's editingStart flag decides
 * whether the start or the end time is written, so it must be set before the dialog is shown.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.app.Dialog;
import android.view.View;

import com.ixdevia.wheel.widget.WheelView;

        class WheelConfirmListener implements View.OnClickListener{
            final LongSitActivity activity;
            final WheelView hourWheel;
            final WheelView minuteWheel;
            final Dialog dialog;

            WheelConfirmListener(LongSitActivity activity, WheelView hourWheel, WheelView minuteWheel, Dialog dialog) {
                this.activity = activity;
                this.hourWheel = hourWheel;
                this.minuteWheel = minuteWheel;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v){
                int hour = hourWheel.getCurrentItem();
                int minute = minuteWheel.getCurrentItem();
                if(activity.editingStart){
                    // Wheel items are used directly as numbers and padded to two digits, so hour 7
                    // and minute 5 become "07" and "05" and the view reads "07:05".
                    activity.startHour = hour<10?"0"+hour:""+hour;
                    activity.startMinute = minute<10?"0"+minute:""+minute;
                    activity.startTimeView.setText(activity.startHour+":"+activity.startMinute);
                }else{
                    activity.endHour = hour<10?"0"+hour:""+hour;
                    activity.endMinute = minute<10?"0"+minute:""+minute;
                    activity.endTimeView.setText(activity.endHour+":"+activity.endMinute);
                }

                // Dismissed after the text is set, whichever branch ran.
                dialog.dismiss();
            }
        }
