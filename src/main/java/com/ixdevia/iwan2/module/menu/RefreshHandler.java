/*
 * Handler whose every message makes MenuFragment reload and redraw the current user;
 * ConnectionReceiver posts to it on photo updates.
 */
package com.ixdevia.iwan2.module.menu;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MenuFragment menuFragment;

    RefreshHandler(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        menuFragment.loadUser();
    }
}
