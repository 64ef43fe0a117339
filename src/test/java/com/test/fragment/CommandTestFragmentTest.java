/*
 * Drives CommandTestFragment inside CommonPortraitActivity under Robolectric, against the band and
 * service that BandTestBase provides. Robolectric only records the intent of each activity the
 * tests start, so host turns that intent into a running screen. clickRow taps a list row. The
 * first test picks the band through a picker screen that returns a result, checks that the
 * connection is up, then checks which commands two rows write and what the log panel shows. The
 * second test types a bare command and sends it with the button.
 */
package com.test.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.iwan2.R;
import com.ixdevia.iwan2.common.app.activity.CommonPortraitActivity;
import com.ixdevia.iwan2.common.server.ble.BandStandIn;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import dolphin.tools.ble.ConnectState;
import dolphin.tools.connection.ConnectionManager;

/** The other test screen in the portrait host: its scan row picks the band, its rows write their commands and log to its panel. */
@RunWith(RobolectricTestRunner.class)
public class CommandTestFragmentTest extends BandTestBase {

	/**
	 * Runs the activity through create, start and resume for an intent taken from a recorded start
	 * call.
	 */
	private static CommonPortraitActivity host(Intent started) {
		return Robolectric.buildActivity(CommonPortraitActivity.class, started).setup().get();
	}

	/**
	 * The item-click listener still fires with a null view; idle(1) follows so each check sees the
	 * click's effects.
	 */
	private static void clickRow(Activity activity, int id, int position) {
		((ListView) activity.findViewById(id)).performItemClick(null, position, position);
		idle(1);
	}

	@Test
	public void theScanRowConnectsThePickedBandAndARowWritesItsCommand() {
		startService();
		// The throwaway activity only supplies a context for the start call; the intent it records
		// is picked up on the next line.
		CommonPortraitActivity.startWithFragmentName(Robolectric.buildActivity(Activity.class).setup().get(), CommandTestFragment.class.getName());
		CommonPortraitActivity screen = host(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// 43 rows, so the positions used below (2, 7, 26 and 42, the last) all fall inside the
		// list.
		assertEquals(43, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());

		// Row 2 opens the picker for a result. The band advertises so the picker's list gets an
		// entry, and row 0 of that list is chosen.
		clickRow(screen, R.id.listview, 2);
		ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
		CommonPortraitActivity picker = host(forResult.intent);
		band.advertise();
		idle(1);
		clickRow(picker, android.R.id.list, 0);
		// Robolectric does not pass results between activities, so the picker's result code and
		// intent are handed to the screen by hand.
		shadowOf(screen).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle(3);
		assertSame(ConnectState.CONNECTED, ConnectionManager.getInstance(context).state);

		// Cleared so the comparison below sees only the writes from the two row clicks, not any
		// made while connecting.
		band.written.clear();
		clickRow(screen, R.id.listview, 7);
		clickRow(screen, R.id.listview, 26);
		// Row 7 writes AT+HEARTRATE and row 26 writes AT+BATT, in click order.
		assertEquals(Arrays.asList("AT+HEARTRATE", "AT+BATT"), band.written);
		// After row 42 the panel must show the queued heart-rate command and the band's MAC.
		clickRow(screen, R.id.listview, 42);
		String panel = ((TextView) screen.findViewById(R.id.textView)).getText().toString();
		assertTrue(panel, panel.contains("发送BLE指令到队列 -> AT+HEARTRATE") && panel.contains("MAC:" + BandStandIn.MAC));
	}

	@Test
	public void theBareConnectParameterCommandIsSent() {
		startService();
		CommonPortraitActivity.startWithFragmentName(Robolectric.buildActivity(Activity.class).setup().get(), CommandTestFragment.class.getName());
		CommonPortraitActivity screen = host(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) screen.findViewById(R.id.editText_command)).setText("BT+C");
		screen.findViewById(R.id.button_send).performClick();
		idle(1);
		String panel = ((TextView) screen.findViewById(R.id.textView)).getText().toString();
		assertTrue(panel, panel.contains("设置测试的连接参数:"));
	}
}
