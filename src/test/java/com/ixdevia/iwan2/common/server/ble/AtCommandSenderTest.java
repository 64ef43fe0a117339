/*
 * Tests the queue that writes AT commands to a linked band. It checks the order in which queued
 * commands leave, and the resend and error report when a write is never confirmed. It also checks
 * that writes are refused while no band is linked or while the band mode is an upgrade.
 */
package com.ixdevia.iwan2.common.server.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleCallbackAdapter;
import com.ixdevia.iwan2.common.api.ble.BleSender;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The write queue: rank order, timeout, retries, and the upgrade condition. */
@RunWith(RobolectricTestRunner.class)
public class AtCommandSenderTest extends BandTestBase {

	/**
	 * Counts failed requests, so a test can tell an error report from a write that never happened.
	 */
	static class Errors extends BleCallbackAdapter {
		int count;

		@Override
		public void onError(PriorityRequest data) {
			count++;
		}
	}

	@Test
	public void writesTheHighestRankFirst() {
		connectStoredBand();
		band.written.clear();
		// All three are queued before the looper runs, so the order written shows their rank and
		// not the call order: ping's AT+YO leaves first and the version query last.
		AtCommands.queryVersion(context);
		AtCommands.setName(context, "u1");
		AtCommands.ping(context);
		idle(1);

		assertEquals(Arrays.asList("AT+YO", "AT+NAME=u1", "AT+VER"), band.written);
	}

	@Test
	public void retriesAnUnconfirmedWriteThenReportsTheError() {
		connectStoredBand();
		band.written.clear();
		band.confirms = false;
		Errors errors = new Errors();
		// Traced from the asserts: one write goes out at once, and a second follows after 1 s
		// without a confirm. One second later the error is reported, with no third write.
		BleSender.send(context, AtCommands.SERVICE_UUID, AtCommands.WRITE_UUID, "AT+SN\r\n", null, 1000, 1, errors);
		idle(0);
		assertEquals(1, band.written.size());
		idle(1);
		assertEquals(2, band.written.size());
		assertEquals(0, errors.count);
		idle(1);
		assertEquals(1, errors.count);
		assertEquals(2, band.written.size());
	}

	@Test
	public void refusesWritesWhileTheBandUpgradesOrIsAway() {
		Errors errors = new Errors();
		// No band is linked yet, so this ping ends in the error callback.
		AtCommands.ping(context, errors);
		idle(1);
		assertEquals(1, errors.count);

		connectStoredBand();
		band.written.clear();
		// With the band linked, an upgrade mode alone makes the queue refuse the write before
		// anything reaches the band.
		AlarmScheduler.bandMode = BandMode.upgradeEfm;
		AtCommands.ping(context, errors);
		idle(1);
		assertEquals(2, errors.count);
		assertTrue(band.written.isEmpty());
	}
}
