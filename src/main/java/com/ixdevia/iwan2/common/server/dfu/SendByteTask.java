package com.ixdevia.iwan2.common.server.dfu;

import java.util.TimerTask;

class SendByteTask extends TimerTask {

    final DfuController sender;
    final byte[] data;

    SendByteTask(DfuController sender, byte[] data) {
        this.sender = sender;
        this.data = data;
    }

    @Override
    public void run() {
        // Unlike SenderCheckTask, the byte is forwarded without a running check. data must be
        // non-empty.
        if (sender.sender != null) {
            sender.sender.onResponse(data[0]);
        }
    }

}
