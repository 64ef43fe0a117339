package com.ixdevia.ble.scan;

import java.util.TimerTask;

/**
 * Starts a token's scan again after its interval.
 */
class IntervalTask extends TimerTask {
	final BleScannerService service;
	final String name;
	final BleScannerService.BleScanToken token;

	IntervalTask(BleScannerService service, String name, BleScannerService.BleScanToken token) {
		this.service = service;
		this.name = name;
		this.token = token;
	}

	@Override
	public void run() {
		service.getTaskMap().remove(name);
		service.executeScanner(token);
	}

	/**
	 * cancelAllScans knows interval tasks by this prefix.
	 */
	@Override
	public String toString() {
		return "intervalTask_" + name;
	}
}
