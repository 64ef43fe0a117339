/*
 * Item-click handler for BleTestFragment's scanned-device list. It looks up the chosen row's name
 * and MAC in deviceList by position and records the MAC through BtDevStore. It then starts a
 * BleConnector connection, stops scanning, clears the fragment's scanning flag and closes the
 * dialog. Finally it logs the choice and sets AlarmScheduler.bandType from the device name.
 */
package com.test.bletest;

import android.content.DialogInterface;

import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

import java.sql.SQLException;
import java.util.Map;

/**
 * 连接选中的BLE设备
 */
class DeviceSelectListener implements DialogInterface.OnClickListener {
	/** 父容器 */
	final BleTestFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    DeviceSelectListener(BleTestFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the list position, so deviceList must hold the rows in the same order as the
        // dialog's items.
        Map<String, String> item = owner.deviceList.get(which);
        String name = item.get("name");
        String mac = item.get("mac");

        // A failed save is only printed; the connection below is still attempted.
        try {
            // 保存已选择设备mac 记录到数据库
            BtDevStore btDevStore = new BtDevStore(owner.activity, owner
                    .activity.getDatabaseHelper());
            btDevStore.saveVersions(null, mac, "100", "100");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        dolphin.tools.ble.BleConnector.connect(owner.activity, mac);
        dolphin.tools.ble.BleManager.getInstance(owner.activity)
                .setScanEnabled(false);
        // Kept in step with the scan being disabled above, as ScanCloseListener also does.
        owner.scanning = false;
        dialog.cancel();
        BleTestFragment.broadcastLog(owner.activity, "连接BLE设备\n" + "name=" + name + "\n" + "mac="
                + mac + "\n");
        
        AlarmScheduler.bandType = BandType.fromLabel(name);
    }
}
