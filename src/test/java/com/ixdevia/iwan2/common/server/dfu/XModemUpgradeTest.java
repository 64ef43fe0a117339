/*
 * Checks the XModem upgrade of the band's EFM chip, with the band object as the receiver that
 * checks each 133-byte frame and ACKs or NAKs it. The first test goes the whole way, from the
 * server's offer on the home through the download and its dialog to the upgrade screen. The others
 * check a missing file, then open the upgrade screen directly to check a resent frame, an abort
 * after three refusals and a timeout. The firmware is 300 seeded random bytes, so a clean run
 * sends three frames.
 */
package com.ixdevia.iwan2.common.server.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UpgradeManager;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;
import com.ixdevia.iwan2.common.server.ble.XModemBand;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.dfu2.DfuActivity;
import com.ixdevia.iwan2.module.dfu2.XModemSender;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.firmware.StoragePaths;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import cloud.CloudTestSupport;

/** The XModem upgrade of a FITBANDF4 band's EFM chip, offered by the home, with the band stand-in as the receiver. */
@RunWith(RobolectricTestRunner.class)
public class XModemUpgradeTest extends BandTestBase {

	private XModemBand xband;
	private byte[] firmware;

	@Before
	public void setUpF4() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		xband = new XModemBand("FITBANDF4");
		// The base class's @Before ran first and made its own band. band now points here so
		// connectStoredBand and the other helpers work with the XModem receiver.
		band = xband;
		// 300 bytes fill three 128-byte frames: 128, 128, then 44 followed by padding, 384 bytes
		// in all.
		firmware = new byte[300];
		new Random(7).nextBytes(firmware);
		// The file the upgrade reads; the missing-file test deletes it.
		FileUtils.writeByteArrayToFile(new File(StoragePaths.getFirmwareDir(context) + "iwan2EF4FS.bin"), firmware);
		connectStoredBand();
	}

	@Test
	public void theHomeOffersTheNewFirmwareAndUpgradesTheBand() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cleared so the next started service is the download the accepted offer starts.
		shadowOf(home).clearStartedServices();
		HttpServer files = CloudTestSupport.serveFile("/ef4.bin", firmware);
		try {
			// the server's offer, as UpgradeTask sends it for a band with an older core version
			new UpgradeManager(context, helper).startUpgrade(HomeFragment.TYPE_BAND, "band_vertion", 7, "Faster",
					DigestUtils.md5Hex(firmware), "http://127.0.0.1:" + files.getAddress().getPort() + "/ef4.bin",
					"000", context.getString(R.string.core_type_code));
			idle(1);
			Dialog offer = ShadowAlertDialog.getLatestDialog();
			offer.findViewById(R.id.btn1).performClick();
			// Accepting the offer asks for the download service, which the test then creates and
			// runs with that intent.
			Robolectric.buildService(DownloadTaskService.class, shadowOf(home).getNextStartedService()).create()
					.startCommand(0, 1);
			// A dialog other than the offer means the download has finished.
			runUntil(() -> ShadowAlertDialog.getLatestDialog() != offer);
		} finally {
			files.stop(0);
		}
		// Accepting this second dialog opens the upgrade screen.
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(DfuActivity.class.getName(), started.getComponent().getClassName());
		DfuActivity screen = Robolectric.buildActivity(DfuActivity.class, started).setup().get();

		runUntil(screen::isFinishing);

		assertTrue(xband.complete);
		// Three frames with no resend. The data kept starts with the firmware, and byte 383, the
		// last of the 84 padding bytes, is 0x1A, the XModem fill byte.
		assertEquals(3, xband.frames);
		assertArrayEquals(firmware, Arrays.copyOf(xband.received.toByteArray(), firmware.length));
		assertEquals(0x1A, xband.received.toByteArray()[383]);
		assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pb1)).getProgress());
		assertEquals("100%", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
		assertEquals(context.getString(R.string.dfu_success_title), ShadowToast.getTextOfLatestToast());
		// The EFM version stored is the 7 from the offer.
		assertEquals("7", new OtherManager(context, helper).findOther(null, Other.Type.netEf32Ver).getValue());
	}

	@Test
	public void withoutTheFileTheDialogSaysSo() {
		new File(StoragePaths.getFirmwareDir(context) + "iwan2EF4FS.bin").delete();
		// A plain activity is host enough for the dialog.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = new BleConfig(home, helper).createUpgradeDialog(home, false, BandMode.upgradeEfm);
		dialog.show();

		assertEquals(context.getString(R.string.dfu_no_file),
				((TextView) dialog.findViewById(R.id.textView_content)).getText().toString());
		// With no file the upgrade button is hidden, so the upgrade cannot start.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn1).getVisibility());
	}

	@Test
	public void aNakResendsTheFrame() throws Exception {
		// The band refuses the first frame once. Four frames arrive, the refused copy is not kept,
		// and the data still matches.
		xband.naks = 1;
		DfuActivity screen = openScreen();

		runUntil(screen::isFinishing);

		assertEquals(4, xband.frames);
		assertArrayEquals(firmware, Arrays.copyOf(xband.received.toByteArray(), firmware.length));
		assertEquals(context.getString(R.string.dfu_success_title), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFrameRefusedThreeTimesAbortsTheUpgrade() throws Exception {
		// Every frame is refused. Three arrivals of the first frame end the transfer, nothing is
		// kept, and the screen reports failure.
		xband.naks = 100;
		DfuActivity screen = openScreen();

		runUntil(screen::isFinishing);

		assertEquals(3, xband.frames);
		assertEquals(0, xband.received.size());
		assertEquals(context.getString(R.string.dfu_fail_title), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTimeoutReportsFailure() throws Exception {
		// The band counts frames but never answers, so the transfer stays at its first frame and
		// 0%.
		xband.silent = true;
		DfuActivity screen = openScreen();
		runUntil(() -> xband.frames == 1);
		assertEquals("0%", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());

		// the frame timer's task, run now instead of 61 s after the frame (later it would reach another test)
		Field task = XModemSender.class.getDeclaredField("timeoutTask");
		task.setAccessible(true);
		((TimerTask) task.get(xband.controller().sender)).run();
		runUntil(screen::isFinishing);

		assertEquals(context.getString(R.string.dfu_fail_title), ShadowToast.getTextOfLatestToast());
	}

	private DfuActivity openScreen() {
		// Opens the upgrade screen straight away, without the offer and download the first test
		// goes through.
		Intent intent = new Intent(context, DfuActivity.class).putExtra("PARAM_KEY_1", "NewStart");
		return Robolectric.buildActivity(DfuActivity.class, intent).setup().get();
	}

	/** Lets the main looper and the transfer's own threads run until done, for at most 20 s. */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// A wall-clock limit, since the transfer runs partly on other threads. Each turn moves the
		// looper 100 ms and sleeps 5 ms so those threads get time.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
		// Fails the test if the condition never held within the 20 s.
		assertTrue("timed out", done.getAsBoolean());
	}
}
