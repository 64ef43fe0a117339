package com.ixdevia.iwan2.common.app.broadcastreceiver;

import android.content.BroadcastReceiver;

/**
 * 广播接收器的基类，子类实现onReceive。
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
