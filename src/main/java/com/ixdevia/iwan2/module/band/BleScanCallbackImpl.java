/*
 * LE scan callback that accepts a device when its name matches one of the fragment's three band
 * names, ignoring case, and stores it with addScanResult. When the advertised name is null or the
 * text "null", the name is parsed from the raw scan record. It does this by turning the record
 * into hex with BandConnectFragment.bytesToHex and passing that to Util.getDeviceName.
 */
package com.ixdevia.iwan2.module.band;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixdevia.iwan2.module.dfu1.Util;

import dolphin.tools.util.TraceLog;

class BleScanCallbackImpl implements BluetoothAdapter.LeScanCallback {
    final BandConnectFragment fragment;

    BleScanCallbackImpl(BandConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        TraceLog.log("BLE:搜索到BLE设备:mac="
                + device.getAddress() + ";name="
                + device.getName() + ";rssi=" + rssi);
        //在蓝牙扫描的时候过滤

        String name = device.getName();

        if ("null".equalsIgnoreCase(name) || name == null) {
            name = Util.getDeviceName(BandConnectFragment.bytesToHex(scanRecord));
            TraceLog.log("getDeviceName from scanRecord:"+name);
        }

        // 绑定对应的设备
        if (fragment.bandNameS.equalsIgnoreCase(name) || fragment.bandNameC.equalsIgnoreCase(name) || fragment.bandName.equalsIgnoreCase(name)) {
            fragment.addScanResult(device, rssi);
        }
    }
}
