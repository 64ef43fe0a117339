/*
 * Fires 61 s after a frame is built, reports the timeout to the sender's listener, then shuts down
 * the sender's timer.
 */
package com.ixdevia.iwan2.module.dfu2;

import java.util.TimerTask;

class FrameTimeoutTask extends TimerTask {
        final XModemSender sender;

        FrameTimeoutTask(XModemSender sender) {
            this.sender = sender;
        }

        @Override
        public void run() {
            sender.listener.onTimeout(sender);
            sender.cancelTimer();
        }
    }
