/*
 * Logs version details for the stored band. It loads the device record from BtDevStore, reads its
 * core and Nordic versions, and looks up the platform's EF32 and Nordic versions stored as Other
 * records. It broadcasts all four, then logs the MAC from BtDevManager. When no device record
 * exists nothing is logged at all, and a SQLException stops the sequence with only a stack trace.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.BtDevStore;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import java.sql.SQLException;

/**
 * 版本信息
 */
public class DeviceVersionClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;

	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public DeviceVersionClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick() {
        try {
			BtDev bt = new BtDevStore(owner.activity, owner.activity.getDatabaseHelper())
			.findDevice(null);
        
	        // No stored device means no output, not even the platform versions, although those
	        // lookups do not use the device record.
	        if (bt != null) {
				String dbCoreVer = bt.getCoreVersion();
		        String dbNordicVer = bt.getNordicVersion();
		        
	        	//EF32 版本
	        	Other startOther = new OtherManager(owner.activity, owner.activity.getDatabaseHelper())
	        	.findOther(null, Type.netEf32Ver);
		        // A missing platform record is logged as "0" so the line still appears; a record
		        // whose value is null prints "null" through string concatenation.
		        String cloudCoreVer = startOther == null ? "0" : startOther.getValue();
		        
	            //NORDIC 版本
	        	startOther = new OtherManager(owner.activity, owner.activity.getDatabaseHelper())
	        	.findOther(null, Type.netNodicVer);
		        String cloudNordicVer = startOther == null ? "0" : startOther.getValue();
		        
		        BleTestFragment.broadcastLog(owner.activity, "DB主控版本:" + dbCoreVer);
		        BleTestFragment.broadcastLog(owner.activity, "DB蓝牙版本:" + dbNordicVer);
		        BleTestFragment.broadcastLog(owner.activity, "平台主控版本:" + cloudCoreVer);
		        BleTestFragment.broadcastLog(owner.activity, "平台蓝牙版本:" + cloudNordicVer);
		        
	            // The MAC comes from a separate BtDevManager lookup rather than from the BtDev
	            // record loaded above.
	            BtDevManager devManager = new BtDevManager(owner.activity, owner.activity.getDatabaseHelper());
	            String mac = devManager.getMac();
		        BleTestFragment.broadcastLog(owner.activity, "MAC:" + mac);
	        }
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
}
