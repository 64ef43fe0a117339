/*
 * Handles each BLE scan result by comparing the device with the stored MAC from
 * controller.getDbMac(). A direct address match stops the scan and records band type and mode in
 * AlarmScheduler's static fields. It then connects (after 500 ms for FITBANDF4, at once for mode
 * 0), starts the DFU flow for modes 1 or 2, or retries. A device whose advertised name equals
 * modelNameC or modelNameS goes through a separate DFU-mode check against the stored MAC, and a
 * match there also starts DFU with band mode 1.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.dfu1.DfuActivity;
import com.ixdevia.iwan2.module.dfu1.Util;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

class BandScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleController controller;

    BandScanCallback(BleController controller) {
        this.controller = controller;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] record) {
        // Results that arrive while controller.scanning is false are dropped, so nothing below
        // runs outside an active scan.
        if (device == null || !controller.scanning) {
            return;
        }

        final String name = Util.getDeviceName(device, record);

        TraceLog.log("BLE:搜索到设备:mac=" + device.getAddress() + ";name=" + name + ";rssi="
                + rssi);

        final String dbMac = controller.getDbMac();
        // String.equalsIgnoreCase returns false for a null argument, so a missing stored MAC sends
        // every device to the name-based branches.
        if (device.getAddress().equalsIgnoreCase(dbMac)) {
            TraceLog.log("BLE:匹配到DB设备:mac=" + device.getAddress()
                    + ";name=" + name);
            controller.stopScan();

            // The mode from checkModel picks the branch. FITBANDF4 always takes the delayed path
            // whatever its mode; otherwise 0 connects, 1 or 2 start DFU, and any other value
            // retries.
            final int mode = DfuActivity.checkModel(device, record);
            AlarmScheduler.bandType = BandType.fromLabel(name);
            AlarmScheduler.bandMode = BandMode.fromValue(mode);
            // FITBANDF4 is connected after a short delay
            if (BandType.FITBANDF4 == AlarmScheduler.bandType) {
                TraceLog.log("BLE:延时发起连接..." + AlarmScheduler.bandType);
                // The task runs controller.connect() on the controller's handler 500 ms later
                // instead of inside this scan callback.
                controller.handler.postDelayed(new DelayedConnectTask(this), 500L);
            } else if (mode == 0) {
                TraceLog.log("BLE:延时发起连接..." + AlarmScheduler.bandType);
                controller.connect();
                BleConfig.connecting = false;
            } else if (mode == 1
                    || mode == 2) {
                DfuActivity.toNewActivity(controller.context);
                TraceLog.log("找到了DFU模式下的DB设备，关闭蓝牙，等待重新开启");
                BleController.startDfu(controller.context, true);
            } else {
                controller.retry();
            }
        } else if (!HexUtil.isEmpty(controller.modelNameC)
                && controller.modelNameC.equalsIgnoreCase(name)) {
            TraceLog.log("BLE:合适设备:mac=" + device.getAddress() + ";name="
                    + name);
            if (DfuActivity.checkModelC(record) == 1) {
                // The MAC taken from the advertisement record, not device.getAddress(), is
                // converted by toMac and compared with the stored MAC. Nothing happens when it
                // differs.
                final String mac = BleController.extractMac(record);
                final String calcMac = controller.toMac(mac);
                if (calcMac.equalsIgnoreCase(dbMac)) {
                    DfuActivity.toNewActivity(controller.context);
                    TraceLog.log("找到了DFU模式下的DB FITBANDC设备，关闭蓝牙，等待重新开启");
                    controller.stopScan();
                    AlarmScheduler.bandType = BandType.fromLabel(name);
                    AlarmScheduler.bandMode = BandMode.fromValue(1);
                    BleController.startDfu(controller.context, true);
                }
            }
        } else if (!HexUtil.isEmpty(controller.modelNameS)
                && controller.modelNameS.equalsIgnoreCase(name)) {
            TraceLog.log("BLE:合适设备:mac=" + device.getAddress() + ";name="
                    + name);
            // match4Mac decides the match from device, rssi, record and the stored MAC. On a match
            // bandMode becomes 1 while BleConfig.mode is set to 2.
            if (Util.match4Mac(device, rssi, record, dbMac)) {
                TraceLog.log("找到了DFU模式下的DB FITBANDS设备");
                DfuActivity.toNewActivity(controller.context);
                controller.stopScan();
                AlarmScheduler.bandType = BandType.fromLabel(name);
                AlarmScheduler.bandMode = BandMode.fromValue(1);
                BleConfig.mode = 2;
                BleController.startDfu(controller.context, true);
            }
        }
    }

}
