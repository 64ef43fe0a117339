/*
 * Runnable posted 2000 ms after the adapter turns on during a pause; it restarts the controller's
 * service.
 */
package com.ixdevia.iwan2.common.server.ble;

class ReconnectTask implements Runnable {
    final BluetoothStateReceiver receiver;

    ReconnectTask(BluetoothStateReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        this.receiver.controller.startService();
    }
}
