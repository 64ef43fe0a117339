/*
 * Handler callback for the owner fragment that consumes no messages; returning false lets the
 * Handler fall back to its own handleMessage.
 */
package com.ixdevia.iwan2.module.main;

import android.os.Handler;
import android.os.Message;

class MainHandlerCallback implements Handler.Callback {
    final WebHomeFragment owner;

    MainHandlerCallback(final WebHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 暂无需要处理的消息
        int what = msg.what;
        return false;
    }

}
