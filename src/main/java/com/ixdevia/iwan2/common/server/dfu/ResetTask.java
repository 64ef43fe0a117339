/*
 * Timer task that clears the controller's processing flag so a later 0x43 start can be handled
 * again.
 */
package com.ixdevia.iwan2.common.server.dfu;

import java.util.TimerTask;

class ResetTask extends TimerTask {
    final DfuController owner;

    ResetTask(DfuController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.processing = false;
    }
}
