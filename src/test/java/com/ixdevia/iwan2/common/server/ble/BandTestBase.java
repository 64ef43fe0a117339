package com.ixdevia.iwan2.common.server.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.launch.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dolphin.tools.ble.BleManager;

/** A logged-in user, the band stand-in in reach, and the band service as the system runs it. */
public abstract class BandTestBase extends DbTestBase {

	protected BandStandIn band;
	protected User user;
	protected ServiceController<BandService> service;

	@Before
	public void setUpBand() throws Exception {
		Field instance = BleManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AtCommandSender.reset();
		BleController.autoConnect = true;
		AlarmScheduler.bandType = BandType.NOBAND;
		AlarmScheduler.bandMode = BandMode.biz;
		AlarmScheduler.active = false;
		AlarmScheduler.busy = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		user = login("u1");
		band = new BandStandIn("Fitband");
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Starts the band service and lets screens bind to it. */
	protected BandService startService() {
		service = Robolectric.buildService(BandService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(context, BandService.class),
						service.get().onBind(null));
		idle(1);
		return service.get();
	}

	/**
	 * Starts the app as the launcher does, for a logged-in user with a profile, and gives the
	 * names of the activities it opens.
	 */
	protected List<String> startApp() throws SQLException {
		user.setIsEmpty(false);
		helper.getUserDao().update(user);
		new AccountPrefs(context).setAutoLogin(true);
		Robolectric.buildActivity(LaunchActivity.class).setup();
		List<String> opened = new ArrayList<String>();
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			opened.add(next.getComponent().getClassName());
		}
		return opened;
	}

	/** Runs the band service that the app asked the system to start. */
	protected BandService runStartedService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BandService.class.getName(), started.getComponent().getClassName());
		return startService();
	}

	/** A band bound before: its MAC is stored, the service starts and finds it. */
	protected void connectStoredBand() {
		new BtDevManager(context, helper).saveDevice(BandStandIn.MAC, true);
		startService();
		band.advertise();
		idle(3);
	}

	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
