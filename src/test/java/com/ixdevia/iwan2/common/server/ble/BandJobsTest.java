/*
 * Drives the band service against a linked band and checks the jobs that follow app events. These
 * are settings screens, phone calls, app notifications, locale and clock changes, and heart-rate
 * measurement with upload. They also cover battery and calibration replies, Bluetooth going off
 * and on, an advertisement in upgrade mode, and the copy of the phone's contacts. Each test links
 * the band through the base class, fires the event and moves the main looper some seconds. It then
 * reads what the band recorded, what was broadcast or what the app stored.
 */
package com.ixdevia.iwan2.common.server.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.ixdevia.iwan2.FixedRowsProvider;
import com.ixdevia.fitband.R;
import com.ixdevia.fitband.core.common.data.entity.notice.NotificationRecord;
import com.ixdevia.iwan2.common.api.ble.AncsCommands;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.app.service.NotificationFetcherService1;
import com.ixdevia.iwan2.common.app.service.SyncContactsService;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.Contacts;
import com.ixdevia.iwan2.common.db.entity.PushRemind;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.PushRemindManager;
import com.ixdevia.iwan2.common.server.SyncScheduler;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.alarmclock.LongSitActivity;
import com.ixdevia.iwan2.module.correct.calibration.HeartrateCalibrationFragment;
import com.ixdevia.iwan2.module.dfu2.DfuActivity;
import com.ixdevia.iwan2.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cloud.CloudServer;
import cloud.CloudTestSupport;
import dolphin.tools.ble.ConnectState;
import dolphin.tools.connection.ConnectionManager;

/** The jobs that talk to the band once it is connected. */
@RunWith(RobolectricTestRunner.class)
public class BandJobsTest extends BandTestBase {

	/**
	 * Counts, from the application shadow's record, the broadcasts with this action sent since the
	 * test began.
	 */
	private int broadcasts(String action) {
		int n = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			n += action.equals(intent.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aSettingGoesToTheBandOnlyWhileConnected() {
		ActivityController<LongSitActivity> screen = Robolectric.buildActivity(LongSitActivity.class).setup();
		((CheckBox) screen.get().findViewById(R.id.checkbox_sit_alert)).setChecked(true);
		screen.pause().stop().destroy();
		// Nothing is linked yet, so the changed setting must not reach the band even after the
		// screen closes.
		idle(1);
		assertTrue(band.written.isEmpty());

		connectStoredBand();
		screen = Robolectric.buildActivity(LongSitActivity.class).setup();
		((CheckBox) screen.get().findViewById(R.id.checkbox_sit_alert)).setChecked(false);
		screen.pause().stop().destroy();
		idle(1);
		// Once linked, the same kind of change yields exactly one AT+SIT= write.
		assertEquals(1, band.written("AT+SIT=").size());
	}

	@Test
	public void anIncomingCallSendsTheCallersName() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CALL_LOG);
		Contacts contact = new Contacts();
		contact.setDisplayName("Alice");
		contact.setPhoneNumber("13800000000");
		// The caller's name comes from the app's own contacts table, matched on this number.
		helper.getContactsDao().create(contact);
		connectStoredBand();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000000");
		idle(1);
		// Ringing writes AT+ZI once. By the time the call is idle, the band has had a single
		// AT+PUSH carrying 0 and the stored name.
		assertEquals(1, band.written("AT+ZI").size());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		idle(1);
		assertEquals(Arrays.asList("AT+PUSH=0,Alice"), band.written("AT+PUSH"));
	}

	@Test
	public void onlyNotificationsOfToggledAppsReachTheBand() throws Exception {
		PushRemind remind = new PushRemind();
		remind.setUser(user);
		remind.setPkg("com.chat");
		remind.setToggle(true);
		new PushRemindManager(context, helper).saveRemind(remind);
		connectStoredBand();
		// Cleared after linking so only the notification's writes are counted.
		band.written.clear();
		band.writtenBytes.clear();
		NotificationFetcherService1 listener = Robolectric.buildService(NotificationFetcherService1.class).create().get();
		Notification notification = new Notification();
		notification.tickerText = "hello";

		listener.handlePostedNotification(listener, "com.other", notification);
		idle(1);
		// com.other has no saved reminder, so its notification writes nothing.
		assertTrue(band.written.isEmpty());
		listener.handlePostedNotification(listener, "com.chat", notification);
		idle(1);
		// The toggled app's notification writes AT+YO first, then a byte frame that starts with
		// 0xAB.
		assertEquals("AT+YO", band.written.get(0));
		assertEquals((byte) 0xAB, band.writtenBytes.get(1)[0]);
	}

	@Test
	public void aLongNotificationStillFitsItsLengthBytes() throws Exception {
		connectStoredBand();
		band.writtenBytes.clear();
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			content.append('x');
		}
		AncsCommands.sendAncs(context, new NotificationRecord(3, "com.chat", "Chat", "Hi", content.toString(), new Date()));
		idle(1);

		// Index 1 is the notification frame, as in the test above.
		byte[] frame = band.writtenBytes.get(1);
		assertEquals((byte) 0xAB, frame[0]);
		// This length is one unsigned byte, so the frame is at most 258 bytes, which leaves at
		// most 249 of the 300 characters for the message.
		assertEquals(frame.length - 3, frame[2] & 0xff);
		// AB CD, the payload length, [2]Hi, [1]" ", then the message's length and the message
		assertEquals(frame.length - 9, frame[8] & 0xff);
	}

	@Test
	public void theLinkAsksForTheBandsDataAndVersions() throws Exception {
		connectStoredBand();

		// Linking alone writes AT+DATA=0 and stores the two versions from the band's AT+VER reply:
		// the part before the comma as the core version, the part after as the second version.
		assertEquals(1, band.written("AT+DATA=0").size());
		BtDev device = new BtDevStore(context, helper).findDevice(user);
		assertEquals("120.20.001", device.getCoreVersion());
		assertEquals("102.02.003", device.getNordicVersion());
	}

	@Test
	public void calibrationAndBatteryRepliesReachTheirScreens() {
		connectStoredBand();
		AtCommands.calibrate(context);
		AtCommands.queryBattery(context);
		idle(1);

		// The band answers AT+CALDC and AT+BATT. Each reply gives exactly one broadcast:
		// calibration to the fragment's action, battery to the upgrade screen's action.
		assertEquals(1, broadcasts("fitbnad1." + HeartrateCalibrationFragment.class.getName() + ".action"));
		assertEquals(1, broadcasts(DfuActivity.ACTION_DFU));
	}

	@Test
	public void heartRateIsMeasuredOncePerIntervalStoredAndUploaded() throws Exception {
		// A local cloud server listens on the port of the app's configured server URL, so the
		// app's uploads reach it.
		CloudServer server = CloudServer.start(Uri.parse(context.getString(R.string.server_url)).getPort(), null);
		CloudTestSupport.register("u1", "pw");
		connectStoredBand();
		// the first measurement waits a minute of the wall clock, which the looper does not move
		Field scheduler = BandService.class.getDeclaredField("syncScheduler");
		scheduler.setAccessible(true);
		Field last = SyncScheduler.class.getDeclaredField("lastSyncTime");
		last.setAccessible(true);
		// Zero makes the scheduler's last sync look long past, so the first command measures at
		// once.
		last.setLong(scheduler.get(service.get()), 0);
		SyncScheduler.sendCommand(context, SyncScheduler.SYNC_CURR_HEARTRATE);
		idle(1);
		// The second command falls inside the same interval, so the band sees one AT+HEARTRATE in
		// all. Its reply NT+HR:72 becomes the stored value 72.
		SyncScheduler.sendCommand(context, SyncScheduler.SYNC_CURR_HEARTRATE);
		idle(1);

		assertEquals(1, band.written("AT+HEARTRATE").size());
		assertEquals(Integer.valueOf(72), helper.getHeartTestDao().queryForAll().get(0).getValue());
		try {
			// the upload runs when the scheduler's retry comes round
			CloudTestSupport.await(() -> {
				// Each check moves the looper 5 s so the scheduler's retry can come round.
				idle(5);
				return server.account("u1").getJSONArray("heart") != null;
			});
		} finally {
			// Stopped even when the wait fails, so no test after this one finds the server still
			// running.
			server.stop();
		}
		assertEquals(72, server.account("u1").getJSONArray("heart").getJSONObject(0).getIntValue("value"));
	}

	@Test
	public void anOpenWebPageGetsTheBandsBatteryAndHeartRate() {
		connectStoredBand();
		WebView page = (WebView) Robolectric.buildActivity(WebActivity.class).setup().get().findViewById(R.id.webView);
		AtCommands.queryBattery(context);
		idle(1);
		// The battery reply AT+BATT:80 reaches the open page as a JavaScript call with 80.
		assertEquals("javascript:bandele(80)", shadowOf(page).getLastLoadedUrl());
		// the page switches its heart-rate display on
		context.sendBroadcast(new Intent(WebActivity.ACTION_WEB_EVENT).putExtra("PARAM_KEY_1", 11));
		AtCommands.queryHeartRate(context);
		idle(1);
		// With the display switched on, the heart-rate reply 72 reaches the page the same way.
		assertEquals("javascript:heartrate(72)", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void localeAndClockChangesReachTheBand() {
		connectStoredBand();
		// Cleared after linking, since linking itself writes AT+DT=; the counts below come from
		// the two broadcasts alone.
		band.written.clear();
		context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle(1);

		// The locale change writes a single AT+LAN=0, and the time change a single AT+DT=.
		assertEquals(Arrays.asList("AT+LAN=0"), band.written("AT+LAN="));
		assertEquals(1, band.written("AT+DT=").size());
	}

	@Test
	public void aBandLostWithBluetoothIsFoundAgain() {
		connectStoredBand();
		shadowOf(band.adapter).setEnabled(false);
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		// Bluetooth is off before the link drops; 5 s later the link is still down.
		band.drop();
		idle(5);
		assertSame(ConnectState.DISCONNECTED, ConnectionManager.getInstance(context).state);

		shadowOf(band.adapter).setEnabled(true);
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// An advertisement reaches only scans running at that moment, so the app gets 25 s after
		// Bluetooth returns to scan again.
		idle(25);
		band.advertise();
		idle(3);
		assertSame(ConnectState.CONNECTED, ConnectionManager.getInstance(context).state);
	}

	@Test
	public void aBandWaitingForAnUpgradeOpensTheUpgradeScreen() {
		// Mode 1 goes into the advertisement's TX-power field and is one of the modes that wait
		// for an upgrade.
		band.mode = 1;
		connectStoredBand();

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The app opens the dfu1 upgrade screen, leaves the link down and marks the scheduler
		// busy. The class is named in full because dfu2's DfuActivity is the one imported.
		assertEquals(com.ixdevia.iwan2.module.dfu1.DfuActivity.class.getName(), next.getComponent().getClassName());
		assertSame(ConnectState.DISCONNECTED, ConnectionManager.getInstance(context).state);
		assertTrue(AlarmScheduler.busy);
	}

	/** The phone's contacts, as the contacts provider gives them. */
	public static class PhoneContacts extends FixedRowsProvider {
		@Override
		protected Object[][] rows() {
			// A single row, with Bob as the display name.
			return new Object[][] { { "Bob", "13900000000" } };
		}
	}

	@Test
	public void phoneContactsAreCopiedForCallerNames() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// Creating and destroying the service is enough. No looper idle runs before the query, so
		// the copy must be done by then.
		Robolectric.buildService(SyncContactsService.class).create().destroy();

		List<Contacts> copied = helper.getContactsDao().queryForAll();
		assertEquals(1, copied.size());
		// The one provider row becomes exactly one app contact with the same display name.
		assertEquals("Bob", copied.get(0).getDisplayName());
	}
}
