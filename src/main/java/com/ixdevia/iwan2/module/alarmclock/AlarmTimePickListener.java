/*
 * Copies the hour and minute picked on two wheels into an AlarmActivity as two-digit strings,
 * refreshes its time label with the current mode's prefix, then closes the dialog.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.app.Dialog;
import android.view.View;

import com.ixdevia.wheel.widget.WheelView;

/** 设置时间 */
class AlarmTimePickListener implements View.OnClickListener {
	final AlarmActivity activity;
	final WheelView hourWheel;
	final WheelView minuteWheel;
	final Dialog dialog;

	AlarmTimePickListener(AlarmActivity activity, WheelView hourWheel, WheelView minuteWheel, Dialog dialog) {
		this.activity = activity;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int hour = hourWheel.getCurrentItem();
		int min = minuteWheel.getCurrentItem();
		// Wheel positions are used as the values, so position 7 becomes "07" and 14 stays "14".
		activity.hour = hour < 10 ? "0" + hour : "" + hour;
		activity.minute = min < 10 ? "0" + min : "" + min;
		activity.timeView.setText(activity.getTimePrefix(activity.currentMode()) + activity.hour + ":"
				+ activity.minute);
		dialog.dismiss();
	}
}
