package com.ixdevia.ble.scan;

import android.os.Binder;

/**
 * What a component bound to the scanner service gets: the service itself.
 */
public class BleScanBinder extends Binder {
	private final BleScannerService service;

	BleScanBinder(BleScannerService service) {
		this.service = service;
	}

	public BleScannerService getService() {
		return service;
	}
}
