/*
 * Switches an AlertActivity between its on and off images when the alarm switch changes.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.view.View;
import android.widget.CompoundButton;

/** 闹钟开关监听器 */
class AlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AlertActivity activity;

	AlertSwitchListener(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {// 开情况
			// Turning on hides the off view as INVISIBLE, which keeps its space; turning off
			// removes the on view as GONE, which frees it.
			activity.switchOffView.setVisibility(View.INVISIBLE);
			activity.switchOnView.setVisibility(View.VISIBLE);
		} else {// 关情况
			activity.switchOffView.setVisibility(View.VISIBLE);
			activity.switchOnView.setVisibility(View.GONE);
		}
	}
}
