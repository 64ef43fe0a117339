/*
 * Runnable that calls connect() on the scan callback's controller; BandScanCallback posts it with
 * a 500 ms delay.
 */
package com.ixdevia.iwan2.common.server.ble;

class DelayedConnectTask implements Runnable {
    final BandScanCallback callback;

    DelayedConnectTask(BandScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.controller.connect();
    }
}
