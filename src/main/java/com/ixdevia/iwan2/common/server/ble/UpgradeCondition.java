/*
 * Condition that allows a request in every band mode except upgradeEfm; the answer depends only on
 * AlarmScheduler.bandMode.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.content.Context;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

class UpgradeCondition implements Condition {
	final GattCallback owner;

	UpgradeCondition(GattCallback owner) {
		this.owner = owner;
	}

	public boolean isAllowed(Context context, PriorityRequest request) {
		return AlarmScheduler.bandMode != BandMode.upgradeEfm;
	}
}
