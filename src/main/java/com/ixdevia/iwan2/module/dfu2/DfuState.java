package com.ixdevia.iwan2.module.dfu2;

/**
 * The state carried in PARAM_KEY_1 of an ACTION_DFU broadcast.
 */
public enum DfuState {
	start, progress, success, failure, checkBattery
}
