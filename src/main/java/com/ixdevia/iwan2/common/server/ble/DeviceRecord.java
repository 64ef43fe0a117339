/*
 * Serializable wrapper carrying a single text value.
 */
package com.ixdevia.iwan2.common.server.ble;

import java.io.Serializable;

public class DeviceRecord implements Serializable {
    public String text;
}
