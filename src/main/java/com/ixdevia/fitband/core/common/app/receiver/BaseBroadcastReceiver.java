package com.ixdevia.fitband.core.common.app.receiver;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

/**
 * SafeReceiver under the name the dfu2 screen uses.
 */
public class BaseBroadcastReceiver extends SafeReceiver {
}
