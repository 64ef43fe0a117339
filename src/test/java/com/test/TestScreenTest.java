/*
 * Opens TestActivity the way a user would, from the home menu of a logged-in user, and connects
 * the band from BandTestBase through a scan. The tests check what each list row or the command box
 * writes to the band and logs. The band records each written command and the characteristic it
 * went to. The helpers idle the looper after every click, so the log and those records are
 * current.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.ble.BandStandIn;
import com.ixdevia.iwan2.common.server.ble.BandTestBase;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.menu.model.MenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import dolphin.tools.ble.ConnectState;
import dolphin.tools.connection.ConnectionManager;

/** The band test screen, opened from the menu of a test build: its rows and its command box, seen by the band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest extends BandTestBase {

	/**
	 * Set by open(), and every other helper reads from it.
	 */
	private TestActivity activity;

	/** The home of the logged-in user runs the band service; the menu's test row opens the screen. */
	private void open() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the service the home screen started, since Robolectric only records the start.
		runStartedService();
		home.findViewById(R.id.btn_homeAsUpIndicator).performClick();
		ListView menu = (ListView) home.findViewById(R.id.listView);
		// Checking the title first makes a reordered menu fail here rather than open another
		// screen.
		assertEquals("测试", ((MenuRow) menu.getAdapter().getItem(2)).getTitle());
		menu.performItemClick(null, 2, 2);
		activity = Robolectric.buildActivity(TestActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	/** Scans with the first row and picks the band from the list. */
	private void connectTheListedBand() {
		clickRow(0);
		band.advertise();
		// Two advertisements from one band still give one entry in the pick list.
		band.advertise();
		idle(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		idle(3);
	}

	private String log() {
		// Flushes pending work so the text includes the latest log lines.
		idle(0);
		return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
	}

	private void clickRow(int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		list.performItemClick(null, position, position);
		idle(1);
	}

	private void send(String command) {
		((EditText) activity.findViewById(R.id.editText_command)).setText(command);
		activity.findViewById(R.id.btn_send).performClick();
		idle(1);
	}

	@Test
	public void theScreenConnectsTheScannedBandAndItsRowsWriteOrShow() throws Exception {
		user.setHeight("170");
		user.setWeight("65");
		// These values feed the rows below: a weight of 65 is sent padded as 065, and the
		// birthday's year 1990 goes into AT+USER.
		user.setBirthday("19900512");
		helper.getUserDao().update(user);
		OtherManager others = new OtherManager(context, helper);
		others.saveOther(user, Other.Type.alarm, "0730,00,1");
		others.saveOther(user, Other.Type.sedentary, "1,60");
		open();
		assertEquals(41, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
		connectTheListedBand();
		assertEquals(BandStandIn.MAC, new BtDevManager(activity, helper).getMac());
		assertSame(ConnectState.CONNECTED, ConnectionManager.getInstance(context).state);
		assertTrue(log().contains("连接BLE设备\nname=Fitband\nmac=" + BandStandIn.MAC));

		// Drops the connection's own writes so the list holds only what the rows send.
		band.written.clear();
		// Twenty-five rows match twenty-five expected writes, so each clicked row sends exactly
		// one command in click order. Row 23 sends the alarm and row 27 the sitting command.
		int[] rows = {5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24, 25, 26, 27, 28, 29, 30, 31};
		for (int row : rows) {
			clickRow(row);
		}
		assertEquals(Arrays.asList("AT+HEARTRATE", "AT+MOTOR=1", "AT+MOTOR=0", "AT+CAPCAL=1", "AT+PUSH=0,12345678901",
				"AT+PUSH=1,", "AT+SN", "AT+DATA=0", "AT+DATA", "AT+ACT=1", "BT+VER", "AT+VER", "AT+NAME=u1",
				"AT+HEIGHT=170", "AT+WEIGHT=065", "AT+USER=1990,170,065", "AT+ALARM=0730,00,1", "AT+BATT", "AT+PACE",
				"AT+PACE=02580", "AT+SIT=1,60", "BT+UPGB", "BT+RESET", "BT+NORMAL", "BT+UPGA"), band.written);

		// A changed global connect param must show both as the platform value and as the one in
		// use.
		others.saveGlobalOther(Other.Type.bleConnectParam, "040000,080000");
		clickRow(3);
		clickRow(40);
		assertTrue(log().contains("平台的连接参数:040000,080000\n启用的连接参数:040000,080000"));
		assertTrue(log().contains("DB主控版本:120.20.001"));
	}

	@Test
	public void theCommandBoxRefusesEmptyAndSendsBtCommandsToTheBtService() throws Exception {
		open();
		connectTheListedBand();
		band.written.clear();
		band.writtenTo.clear();

		send("");
		assertEquals("不能发送空指令", ShadowToast.getTextOfLatestToast());
		// BT+ commands go to the BT write characteristic and AT+ commands to the AT one. BT+C with
		// a value also stores that value as the test connect param.
		send("BT+C=12,24");
		send("AT+YO");
		assertEquals(Arrays.asList("BT+C=12,24", "AT+YO"), band.written);
		assertEquals(Arrays.asList(BtCommands.WRITE_UUID, AtCommands.WRITE_UUID), band.writtenTo);
		assertTrue(log().contains("设置测试的连接参数:12,24"));
		assertEquals("12,24", new OtherManager(activity, helper).findOtherByType(Other.Type.bleConnectParamTest).getValue());
		// BT+C without a value is still written as typed.
		send("BT+C");
		assertEquals("BT+C", band.written.get(2));
	}

	@Test
	public void theAlarmAndSedentaryRowsSendNothingWhenNothingIsStored() throws Exception {
		open();
		connectTheListedBand();
		// Rows 23 and 27 send the stored alarm and sitting settings, and with none stored they
		// write nothing.
		clickRow(23);
		clickRow(27);
		assertTrue(band.written("AT+ALARM").isEmpty());
		assertTrue(band.written("AT+SIT").isEmpty());
	}
}
