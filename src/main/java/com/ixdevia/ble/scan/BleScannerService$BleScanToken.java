package com.ixdevia.ble.scan;

import android.support.annotation.NonNull;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;

/**
 * A scan must be stopped with the same instance that started it, because all keys come from
 * toString().
 */
public class BleScannerService$BleScanToken implements ProguardUnprocess
{

	public Object tag;
	public boolean isScan = false;
	public long interval;
	@NonNull
	public final BleScanCallback scanCallback = new BleScanCallback();
	/**
	 * Both values are in milliseconds, as passed to Timer.schedule; an interval <= 0 means no
	 * retry.
	 */
	public long duration = 5000L;
}
