/*
 * Polls the controller on each timer run until its sender exists and reports running, then passes
 * the first byte of the array to it once.
 */
package com.ixdevia.iwan2.common.server.dfu;

import dolphin.tools.util.TraceLog;

import java.util.TimerTask;

/**
 * <p>
 * 等待xModemSender运行后转发首字节并取消定时
 * </p>
 */
class SenderCheckTask extends TimerTask {

    final DfuController controller;
    final byte[] data;

    SenderCheckTask(DfuController controller, byte[] data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void run() {
        TraceLog.info("checking the xModemSender whether is running.");
        if (controller.sender != null && controller.sender.isRunning()) {
            controller.sender.onResponse(data[0]);
            // Cancelling here stops later runs, so the byte is delivered only on the first run
            // that finds the sender running.
            cancel();
            TraceLog.info("xModemSender is running,remove the timer schedule.");
        }
    }

}
