/*
 * Menu action that, only on devices BleUtils reports as supporting BLE, enables Bluetooth through
 * BluetoothHelper and then calls the owner's startScan; on unsupported devices a click does
 * nothing.
 */
package com.test.bletest;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * BLE扫描
 */
public class ScanStartClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public ScanStartClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick() {
        boolean support = dolphin.tools.ble.BleUtils
        .isSupported(owner.activity);
        
        if (support) {
            // Enabling comes first, so the scan starts only after the request to turn Bluetooth
            // on.
            com.ixdevia.iwan2.bluetooth.BluetoothHelper.enable(owner.activity);

            owner.startScan();
        }
    }
}
