/*
 * Keeps the interval, start and end rows of the sedentary screen usable only while the alert
 * checkbox is checked, enabling or disabling all three groups together whenever it changes.
 */
package com.ixdevia.iwan2.module.alarmclock;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ixdevia.iwan2.module.AppUtils;

class SitAlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final LongSitActivity activity;
	final RelativeLayout timeLayout;
	final RelativeLayout startLayout;
	final RelativeLayout stopLayout;

	SitAlertSwitchListener(LongSitActivity activity, RelativeLayout timeLayout, RelativeLayout startLayout,
			RelativeLayout stopLayout) {
		this.activity = activity;
		this.timeLayout = timeLayout;
		this.startLayout = startLayout;
		this.stopLayout = stopLayout;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches make the same three calls with the flag equal to isChecked, so checking
		// and unchecking exactly undo each other.
		if (isChecked) {
			AppUtils.setViewGroupEnabled(timeLayout, true);
			AppUtils.setViewGroupEnabled(startLayout, true);
			AppUtils.setViewGroupEnabled(stopLayout, true);
		} else {
			AppUtils.setViewGroupEnabled(timeLayout, false);
			AppUtils.setViewGroupEnabled(startLayout, false);
			AppUtils.setViewGroupEnabled(stopLayout, false);
		}
	}
}
