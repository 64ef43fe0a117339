/*
 * Turns a command into a PriorityRequest that describes a characteristic write and hands it to
 * AtCommandSender's queue. The shorter overloads fill in null rank, timeout or retries and convert
 * the name to bytes; every path ends in the byte-array overload, which builds and enqueues the
 * request.
 */
package com.ixdevia.iwan2.common.api.ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.ixdevia.iwan2.common.server.ble.AtCommandSender;
import com.ixdevia.iwan2.common.server.ble.PriorityRequest;
import com.ixdevia.iwan2.common.server.ble.ServiceInfo;

import com.test.bletest.BleTestFragment;

import dolphin.tools.ble.GattOperation;

import java.util.UUID;

/**
 * Ble 发送队列
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleSender {

    /**
     * Every request built here is a characteristic write; the caller sets service, characteristic
     * and value afterwards.
     */
    private static PriorityRequest newPacket() {
        PriorityRequest data = new PriorityRequest();
        data.info = new ServiceInfo();
        data.info.operation = GattOperation.characteristicWrite;
        return data;
    }

    public static void send(Context context, UUID service, UUID characteristic, String name, Integer timeout, BleCallback... callback) {
        send(context, service, characteristic, name, null, timeout, callback);
    }

    public static void send(Context context, UUID service, UUID characteristic, String name, Integer rank, Integer timeout, BleCallback... callback) {
        send(context, service, characteristic, name, rank, timeout, null, callback);
    }

    public static void send(Context context, UUID service, UUID characteristic, String name, Integer rank, Integer timeout, Integer retryCount, BleCallback... callback) {
        BleTestFragment.broadcastLog(context, "发送BLE指令到队列 -> " + name);
        // String.getBytes uses the platform default charset, so the bytes of non-ASCII names
        // depend on it.
        send(context, service, characteristic, name, name.getBytes(), rank, timeout, retryCount, callback);
    }

    public static void send(Context context, UUID service, UUID characteristic, String name, byte[] value, Integer rank, Integer timeout, Integer retryCount, BleCallback... callback) {
        // When BLE is unsupported, nothing is queued and no callback runs.
        if(dolphin.tools.ble.BleUtils.isSupported(context)){
            try {
                PriorityRequest data = newPacket();
                data.name = name;
                // A null rank becomes 500. Timeout and retries are overwritten only when given, so
                // otherwise the PriorityRequest defaults stay.
                data.rank = rank == null ? 500 : rank;
                if (timeout != null) data.timeout = timeout;
                if (retryCount != null) data.retries = retryCount;
                data.info.serviceUuid = service;
                data.info.handle = 0;
                data.info.characteristicUuid = characteristic;
                // 0x08 and 0x10 equal Android's BluetoothGattCharacteristic PROPERTY_WRITE and
                // PERMISSION_WRITE values.
                data.info.properties = 0x08;
                data.info.permissions = 0x10;
                data.info.value = value;
                data.callbacks = callback;
                if (callback != null) {
                    for (BleCallback cb : callback) {
                        cb.onPrepare(data);
                    }
                }
                // onComplete fires right after enqueueing, so it means the request is queued, not
                // answered, and onError is never called here. Any exception, including one thrown
                // from onPrepare, is printed and swallowed and skips the remaining steps.
                AtCommandSender.enqueue(context, data);
                if (callback != null) {
                    for (BleCallback cb : callback) {
                        cb.onComplete(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
