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
import dolphin.tools.ble.BleUtils;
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
	 * Action of the log broadcasts sent by broadcastLog and received by bleReceiver. It is built
	 * from the class name, so it reads "com.test.bletest.BleTestFragment.action".
	 */
	public static final String ACTION = BleTestFragment.class.getName() + ".action";
	MenuListAdapter menuAdapter;
	EditText commandInput;
	TextView statusView;
	SafeReceiver bleReceiver;

	// 设备扫描
	AlertDialog deviceDialog;
	/**
	 * Rows for the device dialog. Each map uses the keys "name" and "mac", which deviceAdapter
	 * reads.
	 */
	ArrayList<Map<String, String>> deviceList;
	SimpleAdapter deviceAdapter;
	/**
	 * Bound to the Looper of the thread that constructs the fragment.
	 */
	Handler handler = new Handler();
	boolean scanning = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the view comes back unattached, and the root element's layout_
		// attributes are not applied.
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
		// The list order here is the order on screen.
		menuAdapter.setItems(buildMenuItems());
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(menuAdapter);
		// The adapter is its own click listener, so item clicks never reach this fragment's
		// onClick.
		listView.setOnItemClickListener(menuAdapter);
		
		// 控件
		view.findViewById(R.id.btn_send).setOnClickListener(this);
		commandInput = (EditText) view.findViewById(R.id.editText_command);
		statusView = (TextView) view.findViewById(R.id.textView);
		
		// 设备搜索对话框
		deviceList = new ArrayList<Map<String,String>>();
		// The row layout maps "name" to text1 and "mac" to text2. SimpleAdapter shows an empty
		// line for a missing key.
		deviceAdapter = new SimpleAdapter(activity, deviceList, android.R.layout.two_line_list_item, new String[] { "name", "mac" }, new int[] { android.R.id.text1, android.R.id.text2 });
		// Built once and reused. It shows deviceList through deviceAdapter, so changes to the list
		// need the adapter notified.
		deviceDialog = new AlertDialog.Builder(activity)
			.setNegativeButton("关闭", new ScanCloseListener(this))
			.setPositiveButton("重新搜索", new RescanClick(this))
			.setAdapter(deviceAdapter, new DeviceSelectListener(this))
			.create();

		// 广播
		bleReceiver = new BleReceiver(statusView);
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// Registered on the activity, not the fragment, so destroyView must unregister it from the
		// same activity.
		activity.registerReceiver(bleReceiver, intentFilter);
		
		return view;
	}
	
	@Override
	public void destroyView()
	{
		// Pairs with the register call in createView. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		activity.unregisterReceiver(bleReceiver);
		
		// BleManager is only touched when the platform supports BLE.
		if(BleUtils.isSupported(activity))
		{
			BleManager.getInstance(activity).setScanning(false);
		}
		
		BleController.setAutoConnect(activity, true);
	}

	/**
	 * Static so any class holding a Context can log here. The broadcast goes out even when no
	 * fragment is listening, and TraceLog keeps a copy either way.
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
		broadcastLog(activity, "扫描BLE设备");
		// The flag is set and the list cleared even if no scan starts below. deviceAdapter is not
		// notified here.
		scanning = true;
		deviceList.clear();

		if (BleUtils.isSupported(activity))
		{
			BleManager manager = BleManager.getInstance(activity);
			// A scan starts only when BLE is supported and the adapter is enabled. Otherwise the
			// log line above is all that happens.
			if (manager.isEnabled())
			{
				manager.startScan(true, null, new ScanController(BleTestFragment.this), new ScanCallback(BleTestFragment.this));
			}
		}

	}
	
	/**
	 * Builds the menu. Each entry is an icon, a title and an action holding this fragment.
	 */
	private List<MenuRow> buildMenuItems()
	{
		List<MenuRow> menuItems = new ArrayList<MenuRow>();
		
		MenuRow menuItem0 = new MenuRow();
		menuItem0.setIconRes(R.drawable.menu_music);
		menuItem0.setTitle("扫描BLE设备");
		menuItem0.setOnClick(new ScanStartClick(this));
		menuItems.add(menuItem0);
		
		MenuRow menuItemDisable = new MenuRow();
		menuItemDisable.setIconRes(R.drawable.menu_music);
		menuItemDisable.setTitle("断开");
		menuItemDisable.setOnClick(new EnableScanClick(this));
		menuItems.add(menuItemDisable);
		
		MenuRow menuItemDisconnect = new MenuRow();
		menuItemDisconnect.setIconRes(R.drawable.menu_music);
		menuItemDisconnect.setTitle("完全断开");
		menuItemDisconnect.setOnClick(new BleOpClick(this));
		menuItems.add(menuItemDisconnect);
		
		MenuRow menuItemTest = new MenuRow();
		menuItemTest.setIconRes(R.drawable.menu_music);
		menuItemTest.setTitle("查询连接参数");
		menuItemTest.setOnClick(new ConnectParamsClick(this));
		menuItems.add(menuItemTest);
		
		MenuRow menuItemMac = new MenuRow();
		menuItemMac.setIconRes(R.drawable.menu_us);
		menuItemMac.setTitle("MAC绑定");
		menuItemMac.setOnClick(new BindDialogClick(this));
		menuItems.add(menuItemMac);
		
		MenuRow menuItemGetHearName = new MenuRow();
		menuItemGetHearName.setIconRes(R.drawable.menu_us);
		menuItemGetHearName.setTitle("点测心率");
		menuItemGetHearName.setOnClick(new ApiActionGClick(this));
		menuItems.add(menuItemGetHearName);
		
		MenuRow menuItemGetpulsecount = new MenuRow();
		menuItemGetpulsecount.setIconRes(R.drawable.menu_us);
		menuItemGetpulsecount.setTitle("信号强度");
		menuItemGetpulsecount.setOnClick(new RssiReadClick(this));
		menuItems.add(menuItemGetpulsecount);
		
		MenuRow menuItemAlarm = new MenuRow();
		menuItemAlarm.setIconRes(R.drawable.menu_us);
		menuItemAlarm.setTitle("马达开");
		menuItemAlarm.setOnClick(new ApiSyncOnClick(this));
		menuItems.add(menuItemAlarm);
		
		MenuRow menuItemAlarm22 = new MenuRow();
		menuItemAlarm22.setIconRes(R.drawable.menu_us);
		menuItemAlarm22.setTitle("马达关");
		menuItemAlarm22.setOnClick(new ApiSyncOffClick(this));
		menuItems.add(menuItemAlarm22);
		
		MenuRow menuItemAlarm222 = new MenuRow();
		menuItemAlarm222.setIconRes(R.drawable.menu_us);
		menuItemAlarm222.setTitle("调节触摸");
		menuItemAlarm222.setOnClick(new ApiSetOneClick(this));
		menuItems.add(menuItemAlarm222);
		
		MenuRow menuItemAlarm2 = new MenuRow();
		menuItemAlarm2.setIconRes(R.drawable.menu_us);
		menuItemAlarm2.setTitle("来电提醒1");
		menuItemAlarm2.setOnClick(new ApiPhoneCallClick(this));
		menuItems.add(menuItemAlarm2);
		
		MenuRow menuItemAlarm2222 = new MenuRow();
		menuItemAlarm2222.setIconRes(R.drawable.menu_us);
		menuItemAlarm2222.setTitle("来电提醒2");
		menuItemAlarm2222.setOnClick(new ApiClearPhoneClick(this));
		menuItems.add(menuItemAlarm2222);
		
		MenuRow menuItemAlarm22222 = new MenuRow();
		menuItemAlarm22222.setIconRes(R.drawable.menu_us);
		menuItemAlarm22222.setTitle("获取SN");
		menuItemAlarm22222.setOnClick(new ApiKClick(this));
		menuItems.add(menuItemAlarm22222);
		
		MenuRow menuItemAlarm222222 = new MenuRow();
		menuItemAlarm222222.setIconRes(R.drawable.menu_us);
		menuItemAlarm222222.setTitle("生成数据");
		menuItemAlarm222222.setOnClick(new ApiDClick(this));
		menuItems.add(menuItemAlarm222222);
		
		MenuRow menuItemAlarm2222222 = new MenuRow();
		menuItemAlarm2222222.setIconRes(R.drawable.menu_us);
		menuItemAlarm2222222.setTitle("获取数据");
		menuItemAlarm2222222.setOnClick(new ApiJClick(this));
		menuItems.add(menuItemAlarm2222222);
		
		MenuRow menuItemDis = new MenuRow();
		menuItemDis.setIconRes(R.drawable.menu_music);
		menuItemDis.setTitle("激活");
		menuItemDis.setOnClick(new ApiDOnlyClick(this));
		menuItems.add(menuItemDis);
		
		MenuRow menuItemlinkLossBond = new MenuRow();
		menuItemlinkLossBond.setIconRes(R.drawable.menu_us);
		menuItemlinkLossBond.setTitle("查询nordic版本");
		menuItemlinkLossBond.setOnClick(new ApiEClick(this));
		menuItems.add(menuItemlinkLossBond);
		
		MenuRow menuItemAlarm22222222 = new MenuRow();
		menuItemAlarm22222222.setIconRes(R.drawable.menu_music);
		menuItemAlarm22222222.setTitle("查询EFM32版本");
		menuItemAlarm22222222.setOnClick(new ApiCClick(this));
		menuItems.add(menuItemAlarm22222222);
		
		MenuRow LoggedUserSend = new MenuRow();
		LoggedUserSend.setIconRes(R.drawable.menu_purpose);
		LoggedUserSend.setTitle("设置手环用户名");
		LoggedUserSend.setOnClick(new LoggedUserSendClick(this));
		menuItems.add(LoggedUserSend);

		MenuRow UserHeightSend = new MenuRow();
		UserHeightSend.setIconRes(R.drawable.menu_alert);
		UserHeightSend.setTitle("设置手环用户身高");
		UserHeightSend.setOnClick(new UserHeightSendClick(this));
		menuItems.add(UserHeightSend);

		MenuRow UserWeightSend = new MenuRow();
		UserWeightSend.setIconRes(R.drawable.menu_loop);
		UserWeightSend.setTitle("设置手环用户体重");
		UserWeightSend.setOnClick(new UserWeightSendClick(this));
		menuItems.add(UserWeightSend);

		MenuRow UserinfoSend = new MenuRow();
		UserinfoSend.setIconRes(R.drawable.menu_alert);
		UserinfoSend.setTitle("设置手环用户信息");
		UserinfoSend.setOnClick(new UserInfoSendClick(this));
		menuItems.add(UserinfoSend);

		MenuRow TimestampSend = new MenuRow();
		TimestampSend.setIconRes(R.drawable.data_icon_load);
		TimestampSend.setTitle("设置手环日期时间");
		TimestampSend.setOnClick(new TimestampSendClick(this));
		menuItems.add(TimestampSend);
		
		MenuRow menuItemAlarm2222222222 = new MenuRow();
		menuItemAlarm2222222222.setIconRes(R.drawable.menu_help);
		menuItemAlarm2222222222.setTitle("设置闹钟");
		menuItemAlarm2222222222.setOnClick(new AlarmReadClick(this));
		menuItems.add(menuItemAlarm2222222222);
		
		MenuRow menuItemlinkLoss = new MenuRow();
		menuItemlinkLoss.setIconRes(R.drawable.menu_us);
		menuItemlinkLoss.setTitle("电池电量");
		menuItemlinkLoss.setOnClick(new BatteryLevelClick(this));
		menuItems.add(menuItemlinkLoss);
		
		MenuRow menuItemAlarm22222222222 = new MenuRow();
		menuItemAlarm22222222222.setIconRes(R.drawable.menu_us);
		menuItemAlarm22222222222.setTitle("查询当前总步数");
		menuItemAlarm22222222222.setOnClick(new StepQueryClick(this));
		menuItems.add(menuItemAlarm22222222222);
		
		MenuRow menuItemNotify22222222222 = new MenuRow();
		menuItemNotify22222222222.setIconRes(R.drawable.menu_us);
		menuItemNotify22222222222.setTitle("设置当前总步数");
		menuItemNotify22222222222.setOnClick(new StepSetClick(this));
		menuItems.add(menuItemNotify22222222222);
		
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
		
		MenuRow nordicDfu = new MenuRow();
		nordicDfu.setIconRes(R.drawable.menu_us);
		nordicDfu.setTitle("重置nordic");
		nordicDfu.setOnClick(new NordicResetClick(this));
		menuItems.add(nordicDfu);
		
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
		
		MenuRow open = new MenuRow();
		open.setIconRes(R.drawable.menu_music);
		open.setTitle("打开蓝牙设置");
		open.setOnClick(new BluetoothSettingsClick(this));
		menuItems.add(open);
		
		MenuRow locakUpgradeNordicble = new MenuRow();
		locakUpgradeNordicble.setIconRes(R.drawable.menu_us);
		locakUpgradeNordicble.setTitle("本地升级-Fitband手环(蓝牙)");
		locakUpgradeNordicble.setOnClick(new LocalUpgradeBleClick(this));
		menuItems.add(locakUpgradeNordicble);
		
		MenuRow locakUpgradeNordicefm = new MenuRow();
		locakUpgradeNordicefm.setIconRes(R.drawable.menu_us);
		locakUpgradeNordicefm.setTitle("本地升级-Fitband手环(EFM)");
		locakUpgradeNordicefm.setOnClick(new LocalUpgradeEfmClick(this));
		menuItems.add(locakUpgradeNordicefm);
		
		MenuRow locakUpgradeCNordicefm = new MenuRow();
		locakUpgradeCNordicefm.setIconRes(R.drawable.menu_us);
		locakUpgradeCNordicefm.setTitle("本地升级-FitbandC手环(蓝牙)");
		locakUpgradeCNordicefm.setOnClick(new LocalUpgradeCBleClick(this));
		menuItems.add(locakUpgradeCNordicefm);
		
		MenuRow locakUpgradeSNordicefm = new MenuRow();
		locakUpgradeSNordicefm.setIconRes(R.drawable.menu_us);
		locakUpgradeSNordicefm.setTitle("本地升级-FitbandS手环(蓝牙)");
		locakUpgradeSNordicefm.setOnClick(new LocalUpgradeSBleClick(this));
		menuItems.add(locakUpgradeSNordicefm);

		MenuRow locakUpgrade = new MenuRow();
		locakUpgrade.setIconRes(R.drawable.menu_us);
		locakUpgrade.setTitle("本地升级-FitbandS手环(EFM)");
		locakUpgrade.setOnClick(new FirmwareUpgradeClick(this));
		menuItems.add(locakUpgrade);
				
		MenuRow MenuItemReset = new MenuRow();
		MenuItemReset.setIconRes(R.drawable.menu_music);
		MenuItemReset.setTitle("重启蓝牙");
		MenuItemReset.setOnClick(new BluetoothRestartClick(this));
		menuItems.add(MenuItemReset);
		
		MenuRow menuItemGetDBBle = new MenuRow();
		menuItemGetDBBle.setIconRes(R.drawable.menu_music);
		menuItemGetDBBle.setTitle("下载升级文件");
		menuItemGetDBBle.setOnClick(new ServerSyncStarter(this));
		menuItems.add(menuItemGetDBBle);
		
		MenuRow menuItemGetDBBles = new MenuRow();
		menuItemGetDBBles.setIconRes(R.drawable.menu_music);
		menuItemGetDBBles.setTitle("查DB平台手环版本");
		menuItemGetDBBles.setOnClick(new DeviceVersionClick(this));
		menuItems.add(menuItemGetDBBles);
		
		return menuItems;
	}
	
	/**
	 * Only the send button is handled.
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.btn_send:
			{
				String command = commandInput.getText().toString();
				// Empty input is refused with a toast, and nothing is sent.
				if(HexUtil.isEmpty(command))
				{
					ToastUtil.show(activity, "不能发送空指令");
					break;
				}
				else
				{
					// Only the prefixes "bt+" and "BT+" pick the BT service. Anything else,
					// including "Bt+", goes to the AT service. Either way "\r\n" is appended, so
					// "AT+X" goes out as "AT+X\r\n".
					if(command.startsWith("bt+")||command.startsWith("BT+"))
					{
						TraceLog.log("BT指令: " + command);
						BleSender.send(activity, BtCommands.SERVICE_UUID, BtCommands.WRITE_UUID, command + "\r\n", 
								Integer.MAX_VALUE, 2000, 0);
						
						// Case-sensitive: "bt+c" is sent, but its parameters are not stored.
						if(command.startsWith("BT+C"))
						{
							try
							{
								OtherManager otherManager = new OtherManager(activity, activity.getDatabaseHelper());
								// Drops the first five characters, so "BT+C=12,24" stores "12,24" and
								// a bare "BT+C" stores "".
								String testConnectParam = command.substring(Math.min(5, command.length()), command.length());
								// The command has already been sent. A SQLException here only
								// skips storing and the log line.
								otherManager.saveGlobalOther(Other.Type.bleConnectParamTest, testConnectParam);
								broadcastLog(activity, "设置测试的连接参数:"+testConnectParam);
							}
							catch (SQLException e)
							{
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
