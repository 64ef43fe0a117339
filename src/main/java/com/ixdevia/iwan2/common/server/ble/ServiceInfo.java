/*
 * Serializable description of one GATT target: service, characteristic and descriptor UUIDs, the
 * operation to run, and its permissions, properties, handle, format and byte payloads.
 */
package com.ixdevia.iwan2.common.server.ble;

import java.io.Serializable;
import java.util.UUID;

import dolphin.tools.ble.BleOperation;

public class ServiceInfo implements Serializable {
    public UUID serviceUuid;
    public UUID characteristicUuid;
    public UUID descriptorUuid;

    public BleOperation operation;

    public int permissions;
    public byte[] data;
    public int properties;
    public int handle;

    public int format;

    public byte[] value;
}
