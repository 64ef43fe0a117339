/*
 * Serializable connection request holding action parameters, name, timeout (default 30000), retry
 * count, state and callbacks.
 */
package com.ixdevia.iwan2.common.server.ble;

import java.io.Serializable;

import com.ixdevia.iwan2.common.api.ble.BleCallback;

import dolphin.tools.ble.BleAction;

public class ConnectRequest implements Serializable {
    public BleAction params;

    public String name;

    public int timeout = 30000;
    public int retries = 0;

    public int state;

    public BleCallback[] callbacks;
}
