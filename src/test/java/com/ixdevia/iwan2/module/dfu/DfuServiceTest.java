/*
 * Runs DfuService's upgrade of an EFM band from start to end against EfmBand and records what the
 * service reports. The before step enables the Bluetooth adapter, grants BLUETOOTH_CONNECT and
 * registers a local receiver that sorts each broadcast's data into the errors or progress list.
 * run then executes onHandleIntent on a worker thread while the test thread pumps the main looper,
 * where EfmBand posts its replies.
 */
package com.ixdevia.iwan2.module.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The EFM32 upgrade service against the band stand-in in its EFM upgrade mode. */
@RunWith(RobolectricTestRunner.class)
public class DfuServiceTest {

	private static final String ADDRESS = "C0:11:22:33:44:55";
	/**
	 * Filled on the main looper by the receiver registered in listen, in the order the broadcasts
	 * arrive.
	 */
	private final List<Integer> progress = new ArrayList<Integer>();
	private final List<Integer> errors = new ArrayList<Integer>();
	private Application app;
	private BluetoothAdapter adapter;

	@Before
	public void listen() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		IntentFilter filter = new IntentFilter(DfuService.BROADCAST_PROGRESS);
		filter.addAction(DfuService.BROADCAST_ERROR);
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without EXTRA_DATA is recorded as 0.
				int data = intent.getIntExtra(DfuService.EXTRA_DATA, 0);
				(DfuService.BROADCAST_ERROR.equals(intent.getAction()) ? errors : progress).add(data);
			}
		}, filter);
	}

	@Test
	public void sendsTheWholeImageAndReportsSuccess() throws Exception {
		EfmBand band = new EfmBand(adapter, ADDRESS);
		byte[] firmware = new byte[1000];
		// A fixed seed gives the same 1000 bytes on each run, so a failure can be repeated.
		new Random(3).nextBytes(firmware);
		File file = new File(app.getFilesDir(), "iwan2EF.bin");
		FileUtils.writeByteArrayToFile(file, firmware);

		run(file.getPath());

		assertArrayEquals(firmware, band.image.toByteArray());
		assertTrue(errors.isEmpty());
		// The first progress report is -1, before any percentage, and the last is
		// PROGRESS_COMPLETED.
		assertEquals(Integer.valueOf(-1), progress.get(0));
		assertTrue(progress.contains(50));
		assertEquals(Integer.valueOf(DfuService.PROGRESS_COMPLETED), progress.get(progress.size() - 1));
	}

	@Test
	public void aMissingFileIsReported() throws Exception {
		run(new File(app.getFilesDir(), "none.bin").getPath());

		assertEquals(1, errors.size());
		assertEquals(Integer.valueOf(DfuService.ERROR_FILE_NOT_FOUND), errors.get(0));
		// The absence of a -1 progress shows the service stopped before the step that reports it.
		assertFalse(progress.contains(-1));
	}

	/** Runs the service's work on its own thread, as IntentService does, and the main looper here. */
	private void run(String path) throws Exception {
		final DfuService service = Robolectric.buildService(DfuService.class).create().get();
		final Intent intent = new Intent(app, DfuService.class)
				.putExtra(DfuService.EXTRA_DEVICE_ADDRESS, ADDRESS)
				.putExtra(DfuService.EXTRA_FILE_PATH, path);
		// onHandleIntent is called directly on a new thread, and EfmBand's replies reach the
		// service only while the main looper below is pumped.
		Thread worker = new Thread(() -> service.onHandleIntent(intent));
		worker.start();
		long end = System.currentTimeMillis() + 20000;
		// Pumps the main looper in 10 ms steps with short real sleeps until the worker ends, for
		// at most 20 seconds.
		while (worker.isAlive() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(2);
		}
		assertFalse("timed out", worker.isAlive());
		// Delivers broadcasts queued in the last round, after the worker ended.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
