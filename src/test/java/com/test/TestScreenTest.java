package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.OtherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dolphin.tools.ble.BleManager;

/** The band test screen: its rows and its command box, seen in its log panel. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest extends DbTestBase {

	private TestActivity activity;

	private TestActivity open() throws Exception {
		login("u1");
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		return activity;
	}

	private String log() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
	}

	private void clickRow(int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		list.performItemClick(null, position, position);
	}

	private void send(String command) {
		((EditText) activity.findViewById(R.id.editText_command)).setText(command);
		activity.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void rowsSendTheirBandCommands() throws Exception {
		open();
		assertEquals(41, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
		int[] rows = {5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 24, 25, 26, 28, 29, 30, 31};
		String[] commands = {"AT+HEARTRATE", "AT+MOTOR=1", "AT+MOTOR=0", "AT+CAPCAL=1", "AT+PUSH=0,12345678901",
				"AT+PUSH=1,", "AT+SN", "AT+DATA=0", "AT+DATA\r", "AT+ACT=1", "BT+VER", "AT+VER", "AT+BATT", "AT+PACE\r",
				"AT+PACE=02580", "BT+UPGB", "BT+RESET", "BT+NORMAL", "BT+UPGA"};
		for (int i = 0; i < rows.length; i++) {
			clickRow(rows[i]);
			assertTrue(commands[i], log().contains("发送BLE指令到队列 -> " + commands[i]));
		}
	}

	@Test
	public void rowsShowStoredValues() throws Exception {
		open();
		new OtherManager(activity, helper).saveGlobalOther(Other.Type.bleConnectParam, "040000,080000");
		clickRow(3);
		assertTrue(log().contains("平台的连接参数:040000,080000\n启用的连接参数:040000,080000"));
	}

	@Test
	public void commandBoxRefusesEmptyAndStoresTheTestConnectParameter() throws Exception {
		open();
		String before = log();
		send("");
		assertEquals("不能发送空指令", ShadowToast.getTextOfLatestToast());
		assertEquals(before, log());
		send("BT+C=12,24");
		assertTrue(log().contains("发送BLE指令到队列 -> BT+C=12,24\r\n"));
		assertTrue(log().contains("设置测试的连接参数:12,24"));
		assertEquals("12,24", new OtherManager(activity, helper).findOtherByType(Other.Type.bleConnectParamTest).getValue());
		send("AT+YO");
		assertTrue(log().contains("发送BLE指令到队列 -> AT+YO\r\n"));
	}

	@Test
	public void scanListsTheBandAndSelectingItStoresItsMacAndConnects() throws Exception {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		// the link's callback, as the BLE service sets it
		BleManager.getInstance(context).setGattCallback(new BluetoothGattCallback() {
		});
		open();
		clickRow(0);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice band = adapter.getRemoteDevice("C0:11:22:33:44:55");
		shadowOf(band).setName("FITBAND");
		BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
		scan.onLeScan(band, -60, new byte[0]);
		scan.onLeScan(band, -58, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		assertEquals("C0:11:22:33:44:55", new BtDevManager(activity, helper).getMac());
		assertEquals("C0:11:22:33:44:55", BleManager.getInstance(context).gatt.getDevice().getAddress());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertTrue(log().contains("连接BLE设备\nname=FITBAND\nmac=C0:11:22:33:44:55"));
	}
}
