/*
 * Builds a Bluetooth LE test screen with three parts: a list of menu rows whose MenuItemAction
 * objects each receive this fragment as owner, a text box whose content the send button transmits
 * to the device, and a dialog backed by a list of scanned devices. createView casts the host to
 * DatabaseActivity, pauses the controller's own connecting, then builds the list, dialog and
 * broadcast receiver. destroyView unregisters that receiver, stops scanning and turns auto-connect
 * back on, so the two must run as a pair. Log lines pass through broadcastLog, which any code
 * holding a Context can call, to the receiver registered here.
 */
package com.test.bletest;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import dolphin.tools.ble.BleUtils;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.api.ble.BleSender;
import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.ble.BleController;
import com.ixdevia.iwan2.module.menu.adapter.MenuListAdapter;
import com.ixdevia.iwan2.module.menu.model.MenuRow;
import dolphin.tools.ble.BleManager;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lint target for the BLE APIs, which need API level 18. It adds no runtime check, so
 * BleUtils.isSupported guards each BleManager call.
 */
@TargetApi(18)
public class BleTestFragment extends TestScreenFragment implements View.OnClickListener
{
	/**
	 * Action string for log broadcasts, built from the class name; broadcastLog sends with it and
	 * the filter in createView listens for it.
	 */
	public static final String ACTION = BleTestFragment.class.getName() + ".action";
	/**
	 * Adapter for the rows from buildMenuItems; it is also the list's item-click listener, so a
	 * tapped row reaches its action through this adapter.
	 */
	MenuListAdapter menuAdapter;
	/**
	 * Holds the raw command text that onClick sends when the send button is pressed.
	 */
	EditText commandInput;
	TextView statusView;
	/**
	 * Kept in a field so destroyView unregisters the very instance that createView registered.
	 */
	SafeReceiver bleReceiver;

	// 设备扫描
	AlertDialog deviceDialog;
	/**
	 * Backing list of the device dialog; each map uses the keys name and mac. deviceAdapter holds
	 * this same list object, so startScan clears it in place rather than replacing it.
	 */
	ArrayList<Map<String, String>> deviceList;
	SimpleAdapter deviceAdapter;
	/**
	 * Handler bound to the looper of the thread that creates this fragment.
	 */
	Handler handler = new Handler();
	/**
	 * Set to true at the start of startScan, before the support and enabled checks; nothing in
	 * this class sets it back to false.
	 */
	boolean scanning = false;

	/**
	 * Steps run in a fixed order: the host cast comes first because every later step uses
	 * activity, and the receiver is registered last, after statusView exists.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from the layout's root are not
		// resolved against container.
		View view = inflater.inflate(R.layout.test_default1, null);

		// The host activity must be a DatabaseActivity, or this cast throws. The menu actions use
		// its getDatabaseHelper.
		activity = (DatabaseActivity) getActivity();

		// Stops the controller from connecting and auto-connecting on its own while this screen
		// runs. destroyView turns both back on.
		BleController.setConnectEnabled(activity, false);
		BleController.setAutoConnect(false);
		
		// 列表
		menuAdapter = new MenuListAdapter(getActivity());
		// Called on every createView, so each new view gets fresh action objects bound to this
		// fragment.
		menuAdapter.setItems(buildMenuItems());
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(menuAdapter);
		
		// 控件
		view.findViewById(R.id.btn_send).setOnClickListener(this);
		commandInput = (EditText) view.findViewById(R.id.editText_command);
		statusView = (TextView) view.findViewById(R.id.textView);
		
		// 设备搜索对话框
		deviceList = new ArrayList<Map<String,String>>();
		// Binds key name to text1 and mac to text2 of the two-line row layout; a map that lacks a
		// key shows that line blank.
		deviceAdapter = new SimpleAdapter(activity, deviceList, android.R.layout.two_line_list_item, new String[] { "name", "mac" }, new int[] { android.R.id.text1, android.R.id.text2 });
		// The dialog is only built here, not shown; its two buttons and its row clicks each go to
		// their own listener class, each constructed with this fragment.
		deviceDialog = new AlertDialog.Builder(activity)
			.setNegativeButton("关闭", new ScanCloseListener(this))
			.setPositiveButton("重新搜索", new RescanClick(this))
			.setAdapter(deviceAdapter, new DeviceSelectListener(this))
			.create();

		// 广播
		bleReceiver = new BleReceiver(statusView);
		// Matches only intents whose action equals ACTION.
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// Registered on the activity, not the fragment, so destroyView must unregister it from the
		// same activity.
		activity.registerReceiver(bleReceiver, intentFilter);
		
		return view;
	}
	
	/**
	 * Undoes createView in this order: the receiver first, then any BLE scan, then the
	 * controller's auto-connect.
	 */
	@Override
	public void destroyView()
	{
		// Pairs with the register call in createView. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		activity.unregisterReceiver(bleReceiver);
		
		// BleManager is only touched after BleUtils.isSupported passes, the same guard startScan
		// uses.
		if(BleUtils.isSupported(activity))
		{
			BleManager.getInstance(activity).setScanning(false);
		}
		
		BleController.setAutoConnect(activity, true);
	}

	/**
	 * Writes one line to two places: as an ACTION broadcast carrying the text under the extra key
	 * data, and to TraceLog. While this screen's receiver is not registered the broadcast reaches
	 * no one here, but the TraceLog line is still written.
	 */
	public static void broadcastLog(Context context, String data)
	{
		Intent intent = new Intent(BleTestFragment.ACTION);
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
		
		TraceLog.log(data);
	}
	
	// 设备扫描
	protected void startScan()
	{
		// Logs the start, sets scanning and empties the device list before any check, so the list
		// is emptied even when BLE is unsupported or switched off.
		broadcastLog(activity, "扫描BLE设备");
		scanning = true;
		deviceList.clear();

		if (BleUtils.isSupported(activity))
		{
			BleManager manager = BleManager.getInstance(activity);
			// With Bluetooth switched off, no scan starts and the start log is the only trace.
			if (manager.isEnabled())
			{
				// Scan control and results are handled by ScanController and ScanCallback, each
				// constructed with this fragment.
				manager.startScan(true, null, new ScanController(BleTestFragment.this), new ScanCallback(BleTestFragment.this));
			}
		}

	}
	
	/**
	 * The order of the add calls is the order of rows on screen; each row pairs an icon, a title
	 * and an action object that receives this fragment. No other list holds the rows, so adding a
	 * menu entry means adding one more block here.
	 */
	private List<MenuRow> buildMenuItems()
	{
		List<MenuRow> menuItems = new ArrayList<MenuRow>();
		
		MenuRow scanItem = new MenuRow();
		scanItem.setIconRes(R.drawable.menu_music);
		scanItem.setTitle("扫描BLE设备");
		scanItem.setOnClick(new ScanStartClick(this));
		menuItems.add(scanItem);
		
		MenuRow menuItemDisable = new MenuRow();
		menuItemDisable.setIconRes(R.drawable.menu_music);
		menuItemDisable.setTitle("断开");
		menuItemDisable.setOnClick(new BluetoothEnableClick(this));
		menuItems.add(menuItemDisable);
		
		MenuRow menuItemDisconnect = new MenuRow();
		menuItemDisconnect.setIconRes(R.drawable.menu_music);
		menuItemDisconnect.setTitle("完全断开");
		menuItemDisconnect.setOnClick(new DisconnectClick(this));
		menuItems.add(menuItemDisconnect);
		
		MenuRow connectParamsItem = new MenuRow();
		connectParamsItem.setIconRes(R.drawable.menu_music);
		connectParamsItem.setTitle("查询连接参数");
		connectParamsItem.setOnClick(new ConnectParamsClick(this));
		menuItems.add(connectParamsItem);
		
		MenuRow menuItemMac = new MenuRow();
		menuItemMac.setIconRes(R.drawable.menu_us);
		menuItemMac.setTitle("MAC绑定");
		menuItemMac.setOnClick(new BindDialogClick(this));
		menuItems.add(menuItemMac);
		
		MenuRow heartRateItem = new MenuRow();
		heartRateItem.setIconRes(R.drawable.menu_us);
		heartRateItem.setTitle("点测心率");
		heartRateItem.setOnClick(new HeartRateQueryClick(this));
		menuItems.add(heartRateItem);
		
		MenuRow rssiItem = new MenuRow();
		rssiItem.setIconRes(R.drawable.menu_us);
		rssiItem.setTitle("信号强度");
		rssiItem.setOnClick(new RssiReadClick(this));
		menuItems.add(rssiItem);
		
		MenuRow motorOnItem = new MenuRow();
		motorOnItem.setIconRes(R.drawable.menu_us);
		motorOnItem.setTitle("马达开");
		motorOnItem.setOnClick(new MotorOnClick(this));
		menuItems.add(motorOnItem);
		
		MenuRow motorOffItem = new MenuRow();
		motorOffItem.setIconRes(R.drawable.menu_us);
		motorOffItem.setTitle("马达关");
		motorOffItem.setOnClick(new MotorOffClick(this));
		menuItems.add(motorOffItem);
		
		MenuRow capCalItem = new MenuRow();
		capCalItem.setIconRes(R.drawable.menu_us);
		capCalItem.setTitle("调节触摸");
		capCalItem.setOnClick(new CapCalSetClick(this));
		menuItems.add(capCalItem);
		
		MenuRow incomingCallItem = new MenuRow();
		incomingCallItem.setIconRes(R.drawable.menu_us);
		incomingCallItem.setTitle("来电提醒1");
		incomingCallItem.setOnClick(new IncomingCallClick(this));
		menuItems.add(incomingCallItem);
		
		MenuRow incomingCallClearItem = new MenuRow();
		incomingCallClearItem.setIconRes(R.drawable.menu_us);
		incomingCallClearItem.setTitle("来电提醒2");
		incomingCallClearItem.setOnClick(new IncomingCallClearClick(this));
		menuItems.add(incomingCallClearItem);
		
		MenuRow snItem = new MenuRow();
		snItem.setIconRes(R.drawable.menu_us);
		snItem.setTitle("获取SN");
		snItem.setOnClick(new SnQueryClick(this));
		menuItems.add(snItem);
		
		MenuRow dataSetItem = new MenuRow();
		dataSetItem.setIconRes(R.drawable.menu_us);
		dataSetItem.setTitle("生成数据");
		dataSetItem.setOnClick(new DataSetClick(this));
		menuItems.add(dataSetItem);
		
		MenuRow dataQueryItem = new MenuRow();
		dataQueryItem.setIconRes(R.drawable.menu_us);
		dataQueryItem.setTitle("获取数据");
		dataQueryItem.setOnClick(new DataQueryClick(this));
		menuItems.add(dataQueryItem);
		
		MenuRow activateItem = new MenuRow();
		activateItem.setIconRes(R.drawable.menu_music);
		activateItem.setTitle("激活");
		activateItem.setOnClick(new ActivateClick(this));
		menuItems.add(activateItem);
		
		MenuRow nordicVersionItem = new MenuRow();
		nordicVersionItem.setIconRes(R.drawable.menu_us);
		nordicVersionItem.setTitle("查询nordic版本");
		nordicVersionItem.setOnClick(new NordicVersionClick(this));
		menuItems.add(nordicVersionItem);
		
		MenuRow efm32VersionItem = new MenuRow();
		efm32VersionItem.setIconRes(R.drawable.menu_music);
		efm32VersionItem.setTitle("查询EFM32版本");
		efm32VersionItem.setOnClick(new Efm32VersionClick(this));
		menuItems.add(efm32VersionItem);
		
		MenuRow loggedUserItem = new MenuRow();
		loggedUserItem.setIconRes(R.drawable.menu_purpose);
		loggedUserItem.setTitle("设置手环用户名");
		loggedUserItem.setOnClick(new LoggedUserSendClick(this));
		menuItems.add(loggedUserItem);

		MenuRow heightItem = new MenuRow();
		heightItem.setIconRes(R.drawable.menu_alert);
		heightItem.setTitle("设置手环用户身高");
		heightItem.setOnClick(new UserHeightSendClick(this));
		menuItems.add(heightItem);

		MenuRow weightItem = new MenuRow();
		weightItem.setIconRes(R.drawable.menu_loop);
		weightItem.setTitle("设置手环用户体重");
		weightItem.setOnClick(new UserWeightSendClick(this));
		menuItems.add(weightItem);

		MenuRow userInfoItem = new MenuRow();
		userInfoItem.setIconRes(R.drawable.menu_alert);
		userInfoItem.setTitle("设置手环用户信息");
		userInfoItem.setOnClick(new UserInfoSendClick(this));
		menuItems.add(userInfoItem);

		MenuRow timestampItem = new MenuRow();
		timestampItem.setIconRes(R.drawable.data_icon_load);
		timestampItem.setTitle("设置手环日期时间");
		timestampItem.setOnClick(new TimestampSendClick(this));
		menuItems.add(timestampItem);
		
		MenuRow alarmItem = new MenuRow();
		alarmItem.setIconRes(R.drawable.menu_help);
		alarmItem.setTitle("设置闹钟");
		alarmItem.setOnClick(new AlarmSendClick(this));
		menuItems.add(alarmItem);
		
		MenuRow batteryItem = new MenuRow();
		batteryItem.setIconRes(R.drawable.menu_us);
		batteryItem.setTitle("电池电量");
		batteryItem.setOnClick(new BatteryLevelClick(this));
		menuItems.add(batteryItem);
		
		MenuRow stepQueryItem = new MenuRow();
		stepQueryItem.setIconRes(R.drawable.menu_us);
		stepQueryItem.setTitle("查询当前总步数");
		stepQueryItem.setOnClick(new StepQueryClick(this));
		menuItems.add(stepQueryItem);
		
		MenuRow stepSetItem = new MenuRow();
		stepSetItem.setIconRes(R.drawable.menu_us);
		stepSetItem.setTitle("设置当前总步数");
		stepSetItem.setOnClick(new StepSetClick(this));
		menuItems.add(stepSetItem);
		
		MenuRow setLongSitting = new MenuRow();
		setLongSitting.setIconRes(R.drawable.menu_us);
		setLongSitting.setTitle("设置久坐提醒参数");
		setLongSitting.setOnClick(new SedentarySettingClick(this));
		menuItems.add(setLongSitting);
		
		MenuRow nordicAssist = new MenuRow();
		nordicAssist.setIconRes(R.drawable.menu_us);
		nordicAssist.setTitle("nordic 升级模式");
		nordicAssist.setOnClick(new NordicUpgradeClick(this));
		menuItems.add(nordicAssist);
		
		MenuRow nordicResetItem = new MenuRow();
		nordicResetItem.setIconRes(R.drawable.menu_us);
		nordicResetItem.setTitle("重置nordic");
		nordicResetItem.setOnClick(new NordicResetClick(this));
		menuItems.add(nordicResetItem);
		
		MenuRow nordicEndDfu = new MenuRow();
		nordicEndDfu.setIconRes(R.drawable.menu_us);
		nordicEndDfu.setTitle("正常模式");
		nordicEndDfu.setOnClick(new NormalModeClick(this));
		menuItems.add(nordicEndDfu);
		
		MenuRow efm32Assist = new MenuRow();
		efm32Assist.setIconRes(R.drawable.menu_us);
		efm32Assist.setTitle("efm32 升级模式");
		efm32Assist.setOnClick(new Efm32UpgradeClick(this));
		menuItems.add(efm32Assist);
		
		MenuRow bluetoothSettingsItem = new MenuRow();
		bluetoothSettingsItem.setIconRes(R.drawable.menu_music);
		bluetoothSettingsItem.setTitle("打开蓝牙设置");
		bluetoothSettingsItem.setOnClick(new BluetoothSettingsClick(this));
		menuItems.add(bluetoothSettingsItem);
		
		MenuRow localUpgradeBleItem = new MenuRow();
		localUpgradeBleItem.setIconRes(R.drawable.menu_us);
		localUpgradeBleItem.setTitle("本地升级-Fitband手环(蓝牙)");
		localUpgradeBleItem.setOnClick(new LocalUpgradeBleClick(this));
		menuItems.add(localUpgradeBleItem);
		
		MenuRow localUpgradeEfmItem = new MenuRow();
		localUpgradeEfmItem.setIconRes(R.drawable.menu_us);
		localUpgradeEfmItem.setTitle("本地升级-Fitband手环(EFM)");
		localUpgradeEfmItem.setOnClick(new LocalUpgradeEfmClick(this));
		menuItems.add(localUpgradeEfmItem);
		
		MenuRow localUpgradeCBleItem = new MenuRow();
		localUpgradeCBleItem.setIconRes(R.drawable.menu_us);
		localUpgradeCBleItem.setTitle("本地升级-FitbandC手环(蓝牙)");
		localUpgradeCBleItem.setOnClick(new LocalUpgradeCBleClick(this));
		menuItems.add(localUpgradeCBleItem);
		
		MenuRow localUpgradeSBleItem = new MenuRow();
		localUpgradeSBleItem.setIconRes(R.drawable.menu_us);
		localUpgradeSBleItem.setTitle("本地升级-FitbandS手环(蓝牙)");
		localUpgradeSBleItem.setOnClick(new LocalUpgradeSBleClick(this));
		menuItems.add(localUpgradeSBleItem);

		MenuRow localUpgradeSEfmItem = new MenuRow();
		localUpgradeSEfmItem.setIconRes(R.drawable.menu_us);
		localUpgradeSEfmItem.setTitle("本地升级-FitbandS手环(EFM)");
		// This row uses FirmwareUpgradeClick, while the other local upgrade rows above use
		// LocalUpgrade classes.
		localUpgradeSEfmItem.setOnClick(new FirmwareUpgradeClick(this));
		menuItems.add(localUpgradeSEfmItem);
				
		MenuRow bluetoothRestartItem = new MenuRow();
		bluetoothRestartItem.setIconRes(R.drawable.menu_music);
		bluetoothRestartItem.setTitle("重启蓝牙");
		bluetoothRestartItem.setOnClick(new BluetoothRestartClick(this));
		menuItems.add(bluetoothRestartItem);
		
		MenuRow upgradeFileItem = new MenuRow();
		upgradeFileItem.setIconRes(R.drawable.menu_music);
		upgradeFileItem.setTitle("下载升级文件");
		// This row's action is ServerSyncStarter, which also takes this fragment as owner.
		upgradeFileItem.setOnClick(new ServerSyncStarter(this));
		menuItems.add(upgradeFileItem);
		
		MenuRow deviceVersionItem = new MenuRow();
		deviceVersionItem.setIconRes(R.drawable.menu_music);
		deviceVersionItem.setTitle("查DB平台手环版本");
		deviceVersionItem.setOnClick(new DeviceVersionClick(this));
		menuItems.add(deviceVersionItem);
		
		return menuItems;
	}
	
	/**
	 * Handles only the send button; any other view id matches no case and does nothing.
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.btn_send:
			{
				String command = commandInput.getText().toString();
				// Input that HexUtil.isEmpty treats as empty shows a toast, and nothing is sent.
				if(HexUtil.isEmpty(command))
				{
					ToastUtil.show(activity, "不能发送空指令");
					break;
				}
				else
				{
					// The prefix picks the GATT service: bt+ or BT+ goes to the BtCommands service
					// and write characteristic, any other text to the AtCommands ones. Mixed case
					// such as Bt+V fails both checks and goes out as an AT command.
					if(command.startsWith("bt+")||command.startsWith("BT+"))
					{
						TraceLog.log("BT指令: " + command);
						// The command goes out with CR LF appended, so BT+V is sent as BT+V\r\n;
						// the three numeric arguments match those in the AT branch.
						BleSender.send(activity, BtCommands.SERVICE_UUID, BtCommands.WRITE_UUID, command + "\r\n", 
								Integer.MAX_VALUE, 2000, 0);
						
						// Only the upper-case prefix BT+C stores parameters, so bt+c=12,24 is sent
						// but not saved. The send above has already run, so a failed save cannot
						// hold it back.
						if(command.startsWith("BT+C"))
						{
							try
							{
								OtherManager otherManager = new OtherManager(activity, activity.getDatabaseHelper());
								// Drops the first five characters, so "BT+C=12,24" stores "12,24" and
								// a bare "BT+C" stores "".
								String testConnectParam = command.substring(Math.min(5, command.length()), command.length());
								// Stored as a global entry of type bleConnectParamTest, then
								// echoed through broadcastLog to the status receiver.
								otherManager.saveGlobalOther(Other.Type.bleConnectParamTest, testConnectParam);
								broadcastLog(activity, "设置测试的连接参数:"+testConnectParam);
							}
							catch (SQLException e)
							{
								// A database error is only printed; the command has already been
								// sent.
								e.printStackTrace();
							}
						}
					}
					else
					{
						TraceLog.log("AT指令: " + command);
						BleSender.send(activity, AtCommands.SERVICE_UUID, AtCommands.WRITE_UUID, command + "\r\n", Integer.MAX_VALUE, 2000, 0);
					}
					
					break;
				}
			}
		}
	}
}
