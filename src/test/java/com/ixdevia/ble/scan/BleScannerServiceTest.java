/*
 * Robolectric tests that drive BleScannerService through EventBus. A BleScanToken posted on the
 * default bus starts an LE scan, and the BleScanExecuteState events the service posts back are
 * recorded by this class's subscriber. Before each test the subscriber is registered and the
 * service is created and started. Each test destroys the service itself, and the subscriber is
 * unregistered afterwards so later tests do not receive stale events.
 */
package com.ixdevia.ble.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixdevia.iwan2.common.server.ble.BandStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Scan tokens posted on EventBus to the scanner service start and stop LE scans and report their state. */
@RunWith(RobolectricTestRunner.class)
public class BleScannerServiceTest {

	/**
	 * Copy-on-write list, so the test thread can read its size and contents while state events are
	 * being added from the posting thread.
	 */
	private final List<Integer> states = new CopyOnWriteArrayList<Integer>();
	private BandStandIn band;
	private ServiceController<BleScannerService> service;

	@Subscribe
	public void onState(BleScannerService.BleScanExecuteState state) {
		states.add(state.state);
	}

	@Before
	public void start() {
		band = new BandStandIn("Fitband");
		EventBus.getDefault().register(this);
		// Creates and starts the service with no flags and start id 1, before any test posts a
		// token.
		service = Robolectric.buildService(BleScannerService.class).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void aTokenFindsTheBandAndItsScanEndsAfterItsDuration() throws Exception {
		BleScannerService.BleScanToken token = new BleScannerService.BleScanToken();
		token.isScan = true;
		token.duration = 200;
		EventBus.getDefault().post(token);
		band.advertise();
		// No looper run happens between advertise() and this check, so the token's callback must
		// already hold exactly the band's device.
		assertEquals(Arrays.asList(band.device), token.scanCallback.devices);
		// Waits at most 100 × 20 ms = 2 s for two states; the 200 ms duration set above should end
		// the scan well inside that.
		for (int i = 0; i < 100 && states.size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList(BleScannerService.BleScanExecuteState.STATE_SCAN_SUCCESS,
				BleScannerService.BleScanExecuteState.STATE_SCAN_COMPLETE), states);
		// After the complete state, the adapter must hold no LE scan callback, so the timed end
		// also stopped the scan.
		assertTrue(shadowOf(band.adapter).getLeScanCallbacks().isEmpty());
		service.destroy();
	}

	@Test
	public void destroyingTheServiceStopsARunningScan() {
		BleScannerService.BleScanToken token = new BleScannerService.BleScanToken();
		token.isScan = true;
		EventBus.getDefault().post(token);
		// No duration is set here; before destroy, the token's own callback is the single LE scan
		// registered on the adapter.
		assertEquals(Collections.singleton(token.scanCallback), shadowOf(band.adapter).getLeScanCallbacks());
		service.destroy();
		assertTrue(shadowOf(band.adapter).getLeScanCallbacks().isEmpty());
	}
}
