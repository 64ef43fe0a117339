/*
 * Timer task that, each time it runs, passes the first byte of its array to the controller's
 * sender, if one is set.
 */
package com.ixdevia.iwan2.common.server.dfu;

import java.util.TimerTask;

class SendByteTask extends TimerTask {

    final DfuController controller;
    final byte[] data;

    SendByteTask(DfuController controller, byte[] data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void run() {
        if (controller.sender != null) {
            controller.sender.onResponse(data[0]);
        }
    }

}
