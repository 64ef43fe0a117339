/*
 * Follows a FITBAND upgrade from the upgrade dialog to the started DfuService. Clicking btn1 in
 * the dialog that BleConfig builds writes one BT+UPGA command to the connected band and starts the
 * upgrade screen. The test builds that screen from the started intent and triggers its scan with
 * the start broadcast. It answers the scan with the band's advertising record, checks the service
 * intent, and then feeds progress broadcasts to the screen.
 */
package com.ixdevia.iwan2.module.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.ble.BandStandIn;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.firmware.BleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The upgrade of a FITBAND band: the dialog switches the band, the screen finds it and starts DfuService. */
@RunWith(RobolectricTestRunner.class)
public class DfuActivityTest extends BandTestBase {

	@Test
	public void upgradesAFitbandFromTheUpgradeDialog() {
		// The upgrade path needs external storage mounted, and the band type is set before the
		// dialog is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		connectStoredBand();
		AlarmScheduler.bandType = BandType.FITBAND;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = new BleConfig(home, helper).createUpgradeDialog(home, false, BandMode.upgradeEfm);
		dialog.show();
		dialog.findViewById(R.id.btn1).performClick();
		idle(1);
		// Exactly one BT+UPGA write shows the dialog switched the band once.
		assertEquals(1, band.written("BT+UPGA").size());

		Intent started = shadowOf(home).getNextStartedActivity();
		// The upgrade screen is built from the intent the home activity started, so it gets the
		// same extras.
		DfuActivity screen = Robolectric.buildActivity(DfuActivity.class, started).setup().get();
		context.sendBroadcast(new Intent("action_start_service"));
		idle(1);
		// Clearing the services started so far makes getNextStartedService return only the one the
		// scan result starts.
		shadowOf(screen).clearStartedServices();
		// the band in its EFM upgrade mode: 2 in the TX-power field
		byte[] record = new byte[] { 2, 1, 6, 8, 9, 'F', 'i', 't', 'b', 'a', 'n', 'd', 2, 0x0a, 2 };
		// The scan result goes to every registered LE scan callback, since the screen's own
		// callback is not reached directly.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(band.adapter).getLeScanCallbacks()) {
			callback.onLeScan(band.device, -50, record);
		}

		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
		assertEquals(BandStandIn.MAC, service.getStringExtra(DfuService.EXTRA_DEVICE_ADDRESS));
		assertTrue(service.getStringExtra(DfuService.EXTRA_FILE_PATH).endsWith("/iwan2EF.bin"));

		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuService.BROADCAST_PROGRESS)
				.putExtra(DfuService.EXTRA_DATA, 30));
		idle(1);
		// A progress value of 30 lands on the progress bar unchanged.
		assertEquals(30, ((ProgressBar) screen.findViewById(R.id.pb1)).getProgress());
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuService.BROADCAST_PROGRESS)
				.putExtra(DfuService.EXTRA_DATA, DfuService.PROGRESS_COMPLETED));
		idle(1);
		// The completed value closes the screen.
		assertTrue(screen.isFinishing());
	}
}
