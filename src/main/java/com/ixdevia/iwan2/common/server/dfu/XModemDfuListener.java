/*
 * Receives XModemSender callbacks and routes them into the DfuController. Each outgoing block
 * becomes the controller's fileStream and triggers sendNextBlock. Abort and timeout end the update
 * as failures. Remaining-byte counts become a percentage that is broadcast only when it rises. The
 * controller fields packetIndex, stopped, fileStream, canProcess, totalSize and progress are read
 * and changed here.
 */
package com.ixdevia.iwan2.common.server.dfu;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.module.dfu2.DfuActivity;
import com.ixdevia.iwan2.module.dfu2.XModemSender;
import com.ixdevia.iwan2.module.dfu2.XModemListener;

import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import java.io.ByteArrayInputStream;

/**
 * <p>
 * xModemSender回调
 * </p>
 */
class XModemDfuListener implements XModemListener {

    final DfuController controller;
    final BluetoothGatt gatt;
    final BluetoothGattCharacteristic characteristic;

    XModemDfuListener(DfuController controller, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.controller = controller;
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    @Override
    public void onSend(XModemSender xModemSender, byte... data) {
        TraceLog.debug("xModemSender " + (controller.packetIndex++) + " outByte() = " + HexUtil.toHex(data));
        controller.stopped = true;
        // The block replaces any previous stream before sendNextBlock is called with the same gatt
        // and characteristic; stopped is raised during the swap and canProcess is cleared first.
        controller.fileStream = new ByteArrayInputStream(data);
        controller.stopped = false;
        controller.canProcess = false;
        controller.sendNextBlock(gatt, characteristic);
    }

    @Override
    public void onAbort(XModemSender xModemSender) {
        controller.fail("DFU2 failure:中断", true);
    }

    @Override
    public void onTimeout(XModemSender xModemSender) {
        controller.fail("DFU2 failure:超时", true);
    }

    @Override
    public void onComplete(XModemSender xModemSender) {
        // The band acknowledged the EOT: success is reported and the streams closed.
        controller.complete();
    }

    @Override
    public void onRemaining(int currentSize) {
        // Percent already sent. With totalSize 1000 and 250 bytes remaining, (750 * 100) / 1000 =
        // 75; multiplying before dividing keeps whole-percent precision, and integer division
        // truncates.
        int current = (controller.totalSize - currentSize) * 100 / controller.totalSize;
        DebugLog.log("DFU2 progress = " + current + "% > " + controller.progress);
        // Only a higher value is stored and broadcast, so equal or lower percentages send nothing.
        if (current > controller.progress) {
            controller.progress = current;
            DfuActivity.sendProgress(controller.context, current);
            DebugLog.log("DFU2 progress = " + current + "had sendBroadcast ");
        }
    }

}
