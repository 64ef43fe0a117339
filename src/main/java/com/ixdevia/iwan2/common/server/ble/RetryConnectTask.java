/*
 * Runnable posted 3000 ms after the adapter turns off in the new BLE path; it sends code 3 to the
 * controller.
 */
package com.ixdevia.iwan2.common.server.ble;

class RetryConnectTask implements Runnable {
    final BluetoothStateReceiver receiver;

    RetryConnectTask(BluetoothStateReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        BleController.sendMessage(this.receiver.controller, 3);
    }
}
