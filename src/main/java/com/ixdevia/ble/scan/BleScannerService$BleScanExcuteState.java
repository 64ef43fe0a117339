package com.ixdevia.ble.scan;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;

/**
 * Posted on EventBus after each token is handled.
 */
public class BleScannerService$BleScanExcuteState implements ProguardUnprocess
{

	public static final int STATE_SCAN_FAIL = -1;
	public static final int STATE_SCAN_SUCCESS = 1;
	public static final int STATE_CANCEL = 0;
	/**
	 * executeScanner posts only -1, 1 and 0, never this value.
	 */
	public static final int STATE_SCAN_COMPLETE = 2;
	public int state;
	public BleScannerService$BleScanToken token;

	public BleScannerService$BleScanExcuteState(int state, BleScannerService$BleScanToken token)
	{
		this.state = state;
		this.token = token;
	}
}
