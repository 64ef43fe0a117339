package com.ixdevia.iwan2;

import dolphin.tools.ble.BleUtils;

/**
 * BleUtils.isSupported under the name the test screen uses.
 */
public class BleCompat extends BleUtils {
}
