/*
 * Starts the app as the launcher does and checks the band link end to end. On a first start with
 * no stored band, the band screen opens, then scans, bonds and stores the band. On a later start
 * with a stored band, the home opens and links on the first advertisement. Its icon then follows
 * the link going up and down.
 */
package com.ixdevia.iwan2.common.server.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.band.BandManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import dolphin.tools.ble.ConnectState;
import dolphin.tools.connection.ConnectionManager;

/** Binding a band on the first start, and finding it again on the next start, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class BandLinkTest extends BandTestBase {

	@Test
	public void theFirstStartBindsABandFromTheBandScreen() throws Exception {
		// No band is stored yet, so the launcher opens the band screen.
		assertTrue(startApp().contains(BandManageActivity.class.getName()));
		runStartedService();
		ActivityController<BandManageActivity> screen = Robolectric.buildActivity(BandManageActivity.class).setup();
		BandManageActivity activity = screen.get();
		idle(1);
		// The connect button starts the scan. The looper moves 1 s before the band advertises, so
		// the advertisement finds a running scan.
		activity.findViewById(R.id.bt_connect).performClick();
		idle(1);
		band.advertise();
		idle(10);

		// Bonding writes AT+BOND once, stores the band's MAC and switches the screen to its third
		// view, index 2.
		assertEquals(1, band.written("AT+BOND").size());
		assertEquals(BandStandIn.MAC, new BtDevManager(context, helper).getMac());
		assertEquals(2, ((ViewAnimator) activity.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		screen.pause().stop().destroy();
	}

	@Test
	public void aSecondStartFindsTheStoredBandAndTheHomeFollowsTheLink() throws Exception {
		new BtDevManager(context, helper).saveDevice(BandStandIn.MAC, true);
		// With a stored MAC the launcher opens only the home.
		assertEquals(Arrays.asList(MainActivity.class.getName()), startApp());
		// The home is built before the service runs, so it is already there when the link comes
		// up.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		runStartedService();
		band.advertise();
		idle(3);

		assertSame(ConnectState.CONNECTED, ConnectionManager.getInstance(context).state);
		// Linking sets the band's clock with one AT+DT= write, and the home icon shows the
		// connected drawable.
		assertEquals(1, band.written("AT+DT=").size());
		ImageView icon = (ImageView) home.findViewById(R.id.main_conn_title);
		assertEquals(R.drawable.main_selector_connect, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Bluetooth goes off: the home shows the link cut, and a tap on it shows the tip
		shadowOf(band.adapter).setEnabled(false);
		band.drop();
		idle(1);
		// The dropped link turns the icon to the cut drawable within one second.
		assertEquals(R.drawable.main_conn_cut, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		TextView title = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text1);
		assertEquals(home.getString(R.string.tips_4), title.getText().toString());
	}
}
