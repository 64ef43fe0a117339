/*
 * Robolectric test that writes a 300-byte random firmware file, starts XModemDfuService for an
 * XModemBand device and checks the transfer end to end. The service is built by hand from the
 * intent that startDfu queues. The main looper is advanced in 100 ms steps until the service stops
 * itself or 20 s pass. Success requires that the band saw completion, the expected frame count and
 * the file's bytes, and that the last broadcast reports success.
 */
package com.ixdevia.dfu.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.ble.XModemBand;
import com.ixdevia.iwan2.module.dfu2.DfuActivity;
import com.ixdevia.iwan2.module.dfu2.DfuState;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The 190C upgrade service sends a firmware file to the band stand-in by XModem. */
@RunWith(RobolectricTestRunner.class)
public class XModemDfuServiceTest {

	@Test
	public void sendsTheFileToTheBand() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		XModemBand band = new XModemBand("FITBANDF4");
		byte[] firmware = new byte[300];
		// A fixed seed gives the same firmware bytes on every run.
		new Random(5).nextBytes(firmware);
		File file = new File(app.getFilesDir(), "iwan2EF4FS.bin");
		FileUtils.writeByteArrayToFile(file, firmware);

		XModemDfuService.startDfu(app, BandMode.upgradeEfm, file, band.device, "FITBANDF4");
		// Under Robolectric, startDfu only records the start intent, so the service is built from
		// that intent to receive the same extras.
		Intent started = shadowOf(app).getNextStartedService();
		XModemDfuService service = Robolectric.buildService(XModemDfuService.class, started).create().startCommand(0, 1).get();
		long end = System.currentTimeMillis() + 20000;
		// idleFor moves the looper clock forward so delayed posts run; the short sleep lets work
		// on other threads progress.
		while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}

		assertTrue("timed out", shadowOf(service).isStoppedBySelf());
		assertTrue(band.complete);
		// Three frames match 300 bytes in 128-byte XModem blocks: 128 + 128 + 44, with the last
		// block padded.
		assertEquals(3, band.frames);
		// Only the first 300 received bytes are compared, because the last frame is padded to full
		// block length.
		assertArrayEquals(firmware, Arrays.copyOf(band.received.toByteArray(), firmware.length));
		List<Intent> reports = shadowOf(app).getBroadcastIntents();
		Intent last = reports.get(reports.size() - 1);
		assertEquals(DfuActivity.ACTION_DFU, last.getAction());
		// The last broadcast carries the final DfuState under PARAM_KEY_1.
		assertEquals(DfuState.success, last.getSerializableExtra("PARAM_KEY_1"));
	}
}
