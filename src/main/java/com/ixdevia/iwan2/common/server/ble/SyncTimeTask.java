/*
 * Runnable that sends the current local time to the band and then queries its version.
 */
package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.common.api.ble.AtCommands;

import java.text.SimpleDateFormat;
import java.util.Date;

class SyncTimeTask implements Runnable {
	final GattCallback owner;

	SyncTimeTask(GattCallback owner) {
		this.owner = owner;
	}

	public void run() {
		// Twelve digits: year, month, day, 24-hour hour and minute.
		String date = new SimpleDateFormat("yyyyMMddHHmm")
				.format(new Date());
		AtCommands.setDate(this.owner.context, date);
		AtCommands.queryVersion(this.owner.context);
	}
}
