package com.ixdevia.iwan2.common.server.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ViewAnimator;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.module.HomeFragment;
import com.ixdevia.iwan2.module.band.BandManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import dolphin.tools.ble.ConnectState;
import dolphin.tools.connection.ConnectionManager;

/** Binding a band from the band screen, and finding it again on the next start. */
@RunWith(RobolectricTestRunner.class)
public class BandLinkTest extends BandTestBase {

	@Test
	public void bindsABandFromTheBandScreen() throws Exception {
		startService();
		ActivityController<BandManageActivity> screen = Robolectric.buildActivity(BandManageActivity.class).setup();
		BandManageActivity activity = screen.get();
		idle(1);
		activity.findViewById(R.id.bt_connect).performClick();
		idle(1);
		band.advertise();
		idle(10);

		assertEquals(1, band.written("AT+BOND").size());
		assertEquals(BandStandIn.MAC, new BtDevManager(context, helper).getMac());
		assertEquals(2, ((ViewAnimator) activity.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		screen.pause().stop().destroy();
	}

	@Test
	public void reconnectsToTheStoredBandOnStart() {
		connectStoredBand();

		assertSame(ConnectState.CONNECTED, ConnectionManager.getInstance(context).state);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		boolean told = false;
		for (Intent intent : sent) {
			told |= HomeFragment.UPDATE_CONNECT_STATE_ACTION.equals(intent.getAction())
					&& intent.getBooleanExtra("connect_state", false);
		}
		assertTrue(told);
		assertEquals(1, band.written("AT+DT=").size());
	}
}
