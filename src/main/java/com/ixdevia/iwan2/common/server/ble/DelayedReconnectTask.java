package com.ixdevia.iwan2.common.server.ble;

class DelayedReconnectTask implements Runnable {
    final BluetoothStateReceiver service;

    DelayedReconnectTask(BluetoothStateReceiver service) {
        this.service = service;
    }

    public void run() {
        // Behaves the same as RetryConnectTask, for the paused-then-off case.
        BleController.sendMessage(this.service.service, 3);
    }
}
