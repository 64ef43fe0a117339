/*
 * Works out which BLE connection parameters apply and logs each step. It starts from a built-in
 * default and lets a non-empty platform value stored under Other.Type.bleConnectParam replace it.
 * A non-empty test value under bleConnectParamTest then replaces that, and the final choice is
 * logged. Only logging happens; nothing is written back.
 */
package com.test.bletest;

import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

import dolphin.tools.util.HexUtil;

import java.sql.SQLException;

/**
 * 查询蓝牙连接参数
 */
public class ConnectParamsClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public ConnectParamsClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        // 依次用平台参数、测试参数覆盖默认参数

        String defParam = "030000,060000";
        BleTestFragment.broadcastLog(owner.activity, "默认的连接参数:" + defParam);
        try {
            OtherManager otherManager = new OtherManager(
                    owner.activity, owner.activity.getDatabaseHelper());
            Other otherParam = otherManager
                    .findOtherByType(Other.Type.bleConnectParam);
            if (otherParam != null) {
                String val = otherParam.getValue();
                // A value that HexUtil.isEmpty rejects keeps the previous choice, so a blank
                // record never clears the default.
                if (!HexUtil.isEmpty(val)) {
                    defParam = val;
                    BleTestFragment.broadcastLog(owner.activity, "平台的连接参数:" + defParam);
                }
            }
            otherParam = otherManager.findOtherByType(Other.Type.bleConnectParamTest);
            if (otherParam != null) {
                String val = otherParam.getValue();
                if (!HexUtil.isEmpty(val)) {
                    defParam = val;
                    BleTestFragment.broadcastLog(owner.activity, "测试的连接参数:" + defParam);
                }
            }

            BleTestFragment.broadcastLog(owner.activity, "启用的连接参数:" + defParam);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
