/*
 * Robolectric check that a connection the user started from the band screen does not outlive the
 * screen: the service is started, the fake band is told not to confirm, connect is tapped, and the
 * band advertises. The screen is then destroyed and the shared ConnectionManager must be
 * disconnected.
 */
package com.ixdevia.iwan2.module.band;

import static org.junit.Assert.assertSame;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dolphin.tools.ble.ConnectState;
import dolphin.tools.connection.ConnectionManager;

/** The band screen: a connect the user started and left before the band bonded is closed with the screen. */
@RunWith(RobolectricTestRunner.class)
public class BandManageActivityTest extends BandTestBase {

	@Test
	public void leavingBeforeTheBandBondsClosesTheConnectionStarted() {
		startService();
		// With confirmation off, the band never bonds, so the connection is still in progress when
		// the screen closes.
		band.confirms = false;
		ActivityController<BandManageActivity> controller = Robolectric.buildActivity(BandManageActivity.class).setup();
		idle(1);
		controller.get().findViewById(R.id.bt_connect).performClick();
		idle(1);
		band.advertise();
		// Gives the scan time to find the advertising band and begin connecting.
		idle(6);
		controller.pause().stop().destroy();
		idle(1);
		// The manager is fetched through getInstance, so this is the state shared across the app.
		assertSame(ConnectState.DISCONNECTED, ConnectionManager.getInstance(context).state);
	}
}
