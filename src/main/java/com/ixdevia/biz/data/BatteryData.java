/*
 * Immutable value holding whether the band is charging, fixed when constructed.
 */
package com.ixdevia.biz.data;

/**
 * 手环电池状态。
 */
public class BatteryData {

	private final boolean charging;

	public BatteryData(boolean charging) {
		this.charging = charging;
	}

	public boolean isCharging() {
		return charging;
	}
}
