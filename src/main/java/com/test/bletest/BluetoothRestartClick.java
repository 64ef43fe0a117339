/*
 * Menu action that asks the default BluetoothAdapter to enable system Bluetooth and broadcasts the
 * boolean result as a log line through BleTestFragment.broadcastLog.
 */
package com.test.bletest;

import android.bluetooth.BluetoothAdapter;

import com.ixdevia.iwan2.module.menu.model.MenuItemAction;

/**
 * 重启系统蓝牙
 */
public class BluetoothRestartClick implements MenuItemAction {
	/** 父容器 */
	final TestScreenFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父容器
	 */
    public BluetoothRestartClick(TestScreenFragment owner) {
		super();
		this.owner = owner;
	}
    
	@Override
    public void onClick() {
        // enable() reports whether the request to turn the adapter on was started; that value, not
        // the adapter's final state, is what gets logged.
        boolean ok = BluetoothAdapter.getDefaultAdapter().enable();
        BleTestFragment.broadcastLog(owner.activity, "重启蓝牙:" + ok);
    }
}
