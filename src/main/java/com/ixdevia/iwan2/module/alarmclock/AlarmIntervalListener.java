/*
 * Applies the choice from an interval wheel dialog to an AlarmActivity: it closes the dialog, sets
 * the activity's minute count and the static enabled flag from the wheel position, has the
 * activity apply them, then rewrites the time label.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.app.Dialog;
import android.view.View;

import com.ixdevia.wheel.widget.WheelView;

/** 时间间隔 */
class AlarmIntervalListener implements View.OnClickListener {
	final AlarmActivity activity;
	final Dialog dialog;
	final WheelView wheel;

	AlarmIntervalListener(AlarmActivity activity, Dialog dialog, WheelView wheel) {
		this.activity = activity;
		this.dialog = dialog;
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Set to true first and cleared only for position 0, so any other position leaves the
		// interval enabled.
		AlarmActivity.intervalEnabled = true;
		if (wheel.getCurrentItem() == 0) {
			AlarmActivity.intervalEnabled = false;
			activity.intervalMinutes = 0;
		} else if (wheel.getCurrentItem() == 1) {// 10分钟
			activity.intervalMinutes = 10;
		} else if (wheel.getCurrentItem() == 2) {// 20分钟
			activity.intervalMinutes = 20;
		} else {// 30分钟
			activity.intervalMinutes = 30;
		}
		// 1、设置时间间隔生效
		activity.applyInterval();
		activity.timeView.setText(activity.getTimePrefix(activity.currentMode()) + activity.hour + ":"
				+ activity.minute);
	}
}
