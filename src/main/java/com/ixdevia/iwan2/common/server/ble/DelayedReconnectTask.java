/*
 * Runnable posted 2000 ms after the adapter turns off during a pause; it sends code 3 to the
 * controller.
 */
package com.ixdevia.iwan2.common.server.ble;

class DelayedReconnectTask implements Runnable {
    final BluetoothStateReceiver receiver;

    DelayedReconnectTask(BluetoothStateReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        BleController.sendMessage(this.receiver.controller, 3);
    }
}
