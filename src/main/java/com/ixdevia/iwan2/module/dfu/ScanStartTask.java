/*
 * Runnable that logs the scan start and calls DfuActivity.startScan on whichever thread runs it.
 */
package com.ixdevia.iwan2.module.dfu;

import com.ixdevia.iwan2.util.DebugLog;

class ScanStartTask implements Runnable{

	final DfuActivity activity;
	 ScanStartTask(DfuActivity aty){
		this.activity = aty;
	}

	@Override
	public void run() {
		DebugLog.log("DFU 开始扫描设备", DebugLog.caller());
		activity.startScan();
	}
	
}
