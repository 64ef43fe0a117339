/*
 * A BLE device test screen. It builds a fixed list of menu entries, and each entry's action object
 * receives this fragment. It also lets the user type a raw command and send it over BLE. Log text
 * reaches a TextView through a receiver that listens for broadcasts from showData and the shared
 * test actions. Automatic reconnection is turned off when the view is created. Scanning opens a
 * device list for result with request code 1, and onActivityResult stores the chosen MAC and
 * connects to it. Typed commands starting with "bt+" or "BT+" go to the BtCommands service; every
 * other command goes to the AtCommands service.
 */
package com.test.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;
import com.ixdevia.iwan2.R;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleSender;
import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.common.app.activity.BaseActivity;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.ble.ReconnectSwitch;
import com.ixdevia.iwan2.module.test.adapter.CommandListAdapter;
import com.ixdevia.iwan2.module.test.model.MenuItem;
import com.test.bletest.*;

import dolphin.tools.ble.BleConnector;
import dolphin.tools.util.LogUtil;
import dolphin.tools.util.StringUtil;
import dolphin.tools.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Level 18 is the Android API level that introduced BLE central support, so lint does not flag the
 * BLE calls below.
 */
@TargetApi(18)
public class CommandTestFragment extends TestScreenFragment implements View.OnClickListener, ProguardUnprocess {
	/**
	 * The action is built from the class name, so it stays unique to this screen. showData sends
	 * it, and the receiver's filter in onCreateContentView matches it.
	 */
	public static final String ACTION = CommandTestFragment.class.getName() + ".action";
	/**
	 * Set in onCreateContentView and used by every later handler. It is null until the content
	 * view has been created.
	 */
	BaseActivity act;
	CommandListAdapter adapter;
	
	EditText editText_command;
	TextView textView;
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test1, null);
		// The fragment's activity is cast to BaseActivity here. onClick later relies on that cast
		// for getDatabaseHelper.
		act = (BaseActivity) getActivity();
		
		// Reconnection stays off for the whole time this screen is shown. The only place that
		// turns it back on is onActivityResult, when a scan ends without RESULT_OK.
		ReconnectSwitch.setEnabled(act, false);
		
		adapter = new CommandListAdapter(getActivity());

		// Items are built once per view creation. Their order on screen is the order in which
		// generateContent adds them.
		adapter.setItems(generateContent());
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		// The adapter is both the data source and the click handler for the list rows.
		listView.setOnItemClickListener(adapter);

		view.findViewById(R.id.button_send).setOnClickListener(this);
		editText_command = (EditText) view.findViewById(R.id.editText_command);
		// This view is handed to BleReceiver, where incoming log text is shown.
		textView = (TextView) view.findViewById(R.id.textView);
		
		// The receiver is registered on the activity, not the fragment, so it must be unregistered
		// in onDestroyContentView. Otherwise a recreated view would register a second one.
		receiver = new BleReceiver(textView);
		IntentFilter filter = new IntentFilter(ACTION);
		// The shared com.test.bletest actions and BleSender log through BleTestFragment.broadcastLog.
		filter.addAction(BleTestFragment.ACTION);
		act.registerReceiver(receiver,filter);
		
		return view;
	}
	/**
	 * Assigned in onCreateContentView and released in onDestroyContentView. Both calls go through
	 * the same activity reference.
	 */
	SafeReceiver receiver;
	
	@Override
	public void onDestroyContentView() {
		// Pairs with the registration in onCreateContentView. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		act.unregisterReceiver(receiver);
	}
	
	/**
	 * Static, so any code holding a Context can push a line to this screen. The text travels as
	 * the "data" extra of an ACTION broadcast. If no view is registered at that moment, the
	 * broadcast goes unheard, but the text is still written to the log.
	 */
	public static void showData(Context context, String s){
		Intent sendIntent = new Intent(CommandTestFragment.ACTION);
		sendIntent.putExtra("data", s);
		context.sendBroadcast(sendIntent);
		LogUtil.log(s);
	}
	
	/**
	 * Called before the device list opens. It disables reconnection again in case an earlier
	 * cancelled scan re-enabled it. The chosen device comes back through onActivityResult under
	 * request code 1.
	 */
	protected void startScan() {
		CommandTestFragment.showData(act, "扫描BLE设备");
		ReconnectSwitch.setEnabled(getActivity(), false);
		BleDeviceListFragment.startForResult(getActivity(), this, 1);
	}

	/**
	 * Each block builds one MenuItem, with an icon, a title and an action object constructed with
	 * this fragment. To add or reorder an entry, add or move a whole block. The list position
	 * follows the order of the list.add calls.
	 */
	private List<MenuItem> generateContent() {
		List<MenuItem> list = new ArrayList<MenuItem>();
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("新主页");
			item.setAction( new NewHomeAction(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("清Web");
			item.setAction( new ClearWebAction(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("扫描BLE设备");
			item.setAction( new ScanStartClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("断开");
			item.setAction( new BluetoothEnableClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("完全断开");
			item.setAction( new DisconnectClick(this) );
			list.add(item);
		}

		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("查询连接参数");
			item.setAction( new ConnectParamsClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("MAC绑定");
			item.setAction( new BindDialogClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("点测心率");
			item.setAction( new HeartRateQueryClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("信号强度");
			item.setAction( new RssiReadClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("马达开");
			item.setAction( new MotorOnClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("马达关");
			item.setAction( new MotorOffClick(this) );
			list.add(item);
		}

		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("调节触摸");
			item.setAction( new CapCalSetClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("来电提醒1");
			item.setAction( new IncomingCallClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("来电提醒2");
			item.setAction( new IncomingCallClearClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("获取SN");
			item.setAction( new SnQueryClick(this) );
			list.add(item);
		}
		

		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("生成数据");
			item.setAction( new DataSetClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("获取数据");
			item.setAction(new DataQueryClick(this));
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("激活");
			item.setAction( new ActivateClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("查询nordic版本");
			item.setAction( new NordicVersionClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("查询EFM32版本");
			item.setAction( new Efm32VersionClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_screen_icon);
			item.setTitle("设置手环用户名");
			item.setAction( new LoggedUserSendClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_blue_icon);
			item.setTitle("设置手环用户身高");
			item.setAction( new UserHeightSendClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_clock_icon);
			item.setTitle("设置手环用户体重");
			item.setAction( new UserWeightSendClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_blue_icon);
			item.setTitle("设置手环用户信息");
			item.setAction( new UserInfoSendClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_wave_icon);
			item.setTitle("设置手环日期时间");
			item.setAction( new TimestampSendClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_setting_icon);
			item.setTitle("设置闹钟");
			item.setAction( new AlarmSendClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("电池电量");
			item.setAction( new BatteryLevelClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("查询当前总步数");
			item.setAction(new StepQueryClick(this));
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("设置当前总步数");
			item.setAction( new StepSetClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("设置久坐提醒参数");
			item.setAction( new SedentarySettingClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("nordic 升级模式");
			item.setAction( new NordicUpgradeClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("重置nordic");
			item.setAction( new NordicResetClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("正常模式");
			item.setAction( new NormalModeClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("efm32 升级模式");
			item.setAction( new Efm32UpgradeClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("打开蓝牙设置");
			item.setAction( new BluetoothSettingsClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("本地升级-Fitband手环(蓝牙)");
			item.setAction( new LocalUpgradeBleClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("本地升级-Fitband手环(EFM)");
			item.setAction( new LocalUpgradeEfmClick(this) );
			list.add(item);
		}
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("本地升级-FitbandC手环(蓝牙)");
			item.setAction( new LocalUpgradeCBleClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("本地升级-FitbandS手环(蓝牙)");
			item.setAction( new LocalUpgradeSBleClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_red_icon);
			item.setTitle("本地升级-FitbandS手环(EFM)");
			item.setAction( new FirmwareUpgradeClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("重启蓝牙");
			item.setAction( new BluetoothRestartClick(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("下载升级文件");
			item.setAction( new ServerSyncStarter(this) );
			list.add(item);
		}
		
		{
			MenuItem item = new MenuItem();
			item.setIcon(R.drawable.menuitem_orange_icon);
			item.setTitle("查DB平台手环版本");
			item.setAction( new DeviceVersionClick(this) );
			list.add(item);
		}
		
		return list;
	}
	
	@Override
	public void onClick(View v) {
		// Only the send button is handled. Clicks from any other view that use this listener are
		// ignored.
		if( R.id.button_send == v.getId() ){
			boolean bt = false;
			String string = editText_command.getText().toString();
			// An empty command shows a toast and nothing is sent.
			if( StringUtil.isEmpty(string)){
				ToastUtil.show(act, "不能发送空指令");
			}else{
				// The prefix check is case sensitive and accepts only all-lowercase or
				// all-uppercase. For example, "Bt+X" fails both tests and goes out through the AT
				// service.
				if( string.startsWith("bt+") || string.startsWith("BT+")){
					bt = true;
				}
				if( bt ){
					LogUtil.log("BT指令: " + string);
					// A CR LF line ending is added to the typed text. The BT and AT paths pass the
					// same trailing arguments and differ only in the service and characteristic
					// UUIDs.
					BleSender.send(act, BtCommands.SERVICE_UUID, BtCommands.WRITE_UUID, string+"\r\n", Integer.MAX_VALUE, 2000, 0);
					// Only the uppercase form is saved. "bt+c..." is still sent, but nothing is
					// stored.
					if(string.startsWith("BT+C")){
						try {
							OtherManager otherServer = new OtherManager(act, act.getDatabaseHelper());
							// the connection parameters follow the five-character command prefix
							string = string.substring(Math.min(5, string.length()), string.length());
							// The value is stored as a global setting of type bleConnectParamTest.
							// If it throws SQLException, the stack trace is printed and the
							// confirmation line is not shown; the command itself has already been
							// sent.
							otherServer.saveGlobalOther( Other.Type.bleConnectParamTest, string);
							CommandTestFragment.showData(act, "设置测试的连接参数:" + string);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}else{
					LogUtil.log("AT指令: " + string);
					BleSender.send(act, AtCommands.SERVICE_UUID, AtCommands.WRITE_UUID, string+"\r\n", Integer.MAX_VALUE, 2000, 0);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used in startScan.
		if( 1 ==  requestCode ){
			if( Activity.RESULT_OK == resultCode ){
				// The picked device is read from this extra key. A null value skips both the
				// storing and the connection.
				BluetoothDevice param = (BluetoothDevice) data.getParcelableExtra("FRAGMENT_PARAM_KEY_1");
				if( param != null ){
					try {
						BtDevStore btDevServer = new BtDevStore(act, this.getDbHelper());
						// The record returned by findDevice(null) is reused; a new BtDev is
						// created only when none is found.
						BtDev dev = btDevServer.findDevice(null);
						if( dev == null ){
							dev = new BtDev();
						}
						dev.setMac(param.getAddress());
						// Version, type and sync state are cleared so that values cached for the
						// previously stored device do not carry over to the new MAC.
						dev.setCoreVersion(null);
						dev.setNordicVersion(null);
						dev.setTypeCode(null);
						dev.setSync(false);
						// Inserts the record if it is new, or updates the existing one.
						btDevServer.dao.createOrUpdate(dev);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// The connection starts even if storing failed, because the SQLException above
					// is only printed.
					BleConnector.connect(act, param.getAddress());
					CommandTestFragment.showData(act, "连接BLE设备\nname=" + param.getName() + "\nmac=" + param.getAddress() + "\n" );
				}
				
			}else{
				// A cancelled or failed scan turns reconnection back on, undoing what startScan
				// turned off.
				ReconnectSwitch.setEnabled(getActivity(), true);
			}
		}
	}
}
