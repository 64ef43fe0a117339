/*
 * Checks DfuActivity's two upgrade paths and its lifecycle. Before each test, u1 is logged in and
 * a FITBANDF4 band is saved as the user's device. Each path test sets AlarmScheduler's band type
 * and mode and builds the screen. It then sends ACTION_START_SERVICE so the screen scans, answers
 * every LE scan callback with a result, and reads the service intent the screen starts. Progress,
 * completion and error broadcasts sent through LocalBroadcastManager then drive the progress bar,
 * the percentage text, the result toast and the closing of the screen. The last two tests cover a
 * second resume and a device without BLE.
 */
package com.ixdevia.iwan2.module.dfu1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdevia.dfu.b.NordicDfuService;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.ble.BandStandIn;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.dfu.DfuService;
import com.ixdevia.iwan2.module.firmware.StoragePaths;

import org.apache.commons.io.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The upgrade screen of the Nordic and EFM paths: it finds the band in its upgrade mode, starts the
 * upgrade service with the band, the file and its type, and shows what the service broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DfuActivityTest extends DbTestBase {

	/**
	 * Created for each test in storeBand, and its adapter holds the scan callbacks the tests
	 * answer.
	 */
	private BandStandIn band;

	@Before
	public void storeBand() throws Exception {
		login("u1");
		band = new BandStandIn("FITBANDF4");
		// Saving the band's MAC gives the screen a stored device to look for.
		new BtDevManager(context, helper).saveDevice(BandStandIn.MAC, true);
	}

	@Test
	public void nordicPathStartsTheLibraryServiceAndShowsItsProgress() {
		AlarmScheduler.bandType = BandType.FITBANDF4;
		AlarmScheduler.bandMode = BandMode.upgradeNordic;
		DfuActivity screen = Robolectric.buildActivity(DfuActivity.class).setup().get();
		context.sendBroadcast(new Intent(DfuActivity.ACTION_START_SERVICE));
		// Gives the screen time to react to the start broadcast and register its scan.
		idle(100);
		// in its DFU mode the F4 band advertises the next address, and the stored one in its record
		BluetoothDevice dfuBand = band.adapter.getRemoteDevice("C0:11:22:33:44:56");
		shadowOf(dfuBand).setName("FITBANDF4");
		byte[] record = new byte[] { 2, 1, 6, 10, 9, 'F', 'I', 'T', 'B', 'A', 'N', 'D', 'F', '4', 7, (byte) 0xff,
				0x11, (byte) 0xC0, 0x33, 0x22, 0x56, 0x44, 2, 0x0a, 1 };
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(band.adapter).getLeScanCallbacks()) {
			callback.onLeScan(dfuBand, -50, record);
		}

		Intent service = shadowOf(screen).getNextStartedService();
		// The Nordic path starts the library service with the DFU-mode address rather than the
		// stored MAC, a zip file and the automatic file type.
		assertEquals(NordicDfuService.class.getName(), service.getComponent().getClassName());
		assertEquals("C0:11:22:33:44:56", service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
		assertTrue(service.getStringExtra(DfuBaseService.EXTRA_FILE_PATH).endsWith("/iwan2DFU4FS.zip"));
		assertEquals(DfuBaseService.MIME_TYPE_ZIP, service.getStringExtra(DfuBaseService.EXTRA_FILE_MIME_TYPE));
		assertEquals(DfuBaseService.TYPE_AUTO, service.getIntExtra(DfuBaseService.EXTRA_FILE_TYPE, -1));

		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
				.putExtra(DfuBaseService.EXTRA_DATA, 40));
		idle(10);
		assertEquals(40, ((ProgressBar) screen.findViewById(R.id.pb1)).getProgress());
		// The percent text is the progress value followed by %, so 40 gives "40%".
		assertEquals("40%", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());

		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
				.putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
		// Completion is acted on after a delay, so the clock moves 500 ms before the success toast
		// and the closing are checked.
		idle(500);
		assertEquals(context.getString(R.string.dfu_success_title), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theNordicServiceNotifiesItsProgressAndReportsItsErrorToTheScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 64-byte file named iwan2DFU.bin in the firmware folder lets the service get past
		// finding its file and reach the connection.
		FileUtils.writeByteArrayToFile(new File(StoragePaths.getFirmwareDir(context) + "iwan2DFU.bin"), new byte[64]);
		AlarmScheduler.bandType = BandType.FITBAND;
		AlarmScheduler.bandMode = BandMode.upgradeNordic;
		DfuActivity screen = Robolectric.buildActivity(DfuActivity.class).setup().get();
		context.sendBroadcast(new Intent(DfuActivity.ACTION_START_SERVICE));
		idle(100);
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(band.adapter).getLeScanCallbacks()) {
			callback.onLeScan(band.device, -50, new byte[] { 2, 1, 6 });
		}
		// the band stand-in takes the link but has no DFU service
		Robolectric.buildService(NordicDfuService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
		// The service works on its own threads, so the loop advances the looper 100 ms at a time
		// with short sleeps, for at most 300 rounds, until the screen is closing.
		for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
			idle(100);
			Thread.sleep(10);
		}

		assertTrue(screen.isFinishing());
		assertEquals(context.getString(R.string.dfu_fail_title), ShadowToast.getTextOfLatestToast());
		// At least one notification was posted through NotificationManager during the run.
		assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);
	}

	@Test
	public void efmPathStartsTheBandServiceWithTheEfmFile() {
		AlarmScheduler.bandType = BandType.FITBAND;
		AlarmScheduler.bandMode = BandMode.upgradeEfm;
		DfuActivity screen = Robolectric.buildActivity(DfuActivity.class).setup().get();
		context.sendBroadcast(new Intent(DfuActivity.ACTION_START_SERVICE));
		idle(100);
		// On the EFM path the band is found under its own stored MAC and answered with a short
		// record.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(band.adapter).getLeScanCallbacks()) {
			callback.onLeScan(band.device, -50, new byte[] { 2, 1, 6 });
		}

		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
		assertEquals(BandStandIn.MAC, service.getStringExtra(DfuService.EXTRA_DEVICE_ADDRESS));
		assertTrue(service.getStringExtra(DfuService.EXTRA_FILE_PATH).endsWith("/iwan2EF.bin"));

		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuService.BROADCAST_PROGRESS)
				.putExtra(DfuService.EXTRA_DATA, 50));
		idle(10);
		assertEquals(50, ((ProgressBar) screen.findViewById(R.id.pb1)).getProgress());
		assertEquals("50%", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());

		// A disconnection error ends the EFM run with the failure toast and the screen closing.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuService.BROADCAST_ERROR)
				.putExtra(DfuService.EXTRA_DATA, DfuService.ERROR_DEVICE_DISCONNECTED));
		idle(300);
		assertEquals(context.getString(R.string.dfu_fail_title), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aSecondResumeLeavesOneStartReceiver() {
		// as on a return from the Bluetooth enable dialog
		Robolectric.buildActivity(DfuActivity.class).setup().pause().resume();

		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction(DfuActivity.ACTION_START_SERVICE)).count());
	}

	@Test
	public void withoutBleTheScreenClosesWithoutACrash() {
		// With the BLE feature turned off, the screen closes during create.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		ActivityController<DfuActivity> controller = Robolectric.buildActivity(DfuActivity.class).create();
		assertTrue(controller.get().isFinishing());

		// Destroying a screen that closed during create must not throw.
		controller.destroy();

		assertEquals(context.getString(R.string.no_ble), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Advances the main looper's clock by the given time, running the tasks that come due within
	 * it.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
