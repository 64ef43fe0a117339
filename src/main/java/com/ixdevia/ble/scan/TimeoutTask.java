package com.ixdevia.ble.scan;

import org.greenrobot.eventbus.EventBus;

import java.util.TimerTask;

/**
 * Ends a token's scan after token.duration: STATE_SCAN_COMPLETE when it found a device, else
 * STATE_SCAN_FAIL and a retry after token.interval.
 */
class TimeoutTask extends TimerTask {
	final BleScannerService service;
	final String name;
	final BleScannerService.BleScanToken token;

	TimeoutTask(BleScannerService service, String name, BleScannerService.BleScanToken token) {
		this.service = service;
		this.name = name;
		this.token = token;
	}

	@Override
	public void run() {
		service.getTaskMap().remove(name);
		service.getTaskMap().remove(token.toString());
		service.getBluetoothAdapter().stopLeScan(token.scanCallback);
		boolean found;
		synchronized (token.scanCallback.devices) {
			found = !token.scanCallback.devices.isEmpty();
		}
		if (!found) {
			service.scheduleIntervalTask(token);
		}
		EventBus.getDefault().post(new BleScannerService.BleScanExecuteState(found
				? BleScannerService.BleScanExecuteState.STATE_SCAN_COMPLETE : BleScannerService.BleScanExecuteState.STATE_SCAN_FAIL, token));
	}

	/**
	 * cancelAllScans knows timeout tasks by this prefix.
	 */
	@Override
	public String toString() {
		return "timoutTask_" + name;
	}
}
