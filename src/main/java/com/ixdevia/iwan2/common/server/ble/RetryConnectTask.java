package com.ixdevia.iwan2.common.server.ble;

class RetryConnectTask implements Runnable {
    final BluetoothStateReceiver service;

    RetryConnectTask(BluetoothStateReceiver service) {
        this.service = service;
    }

    public void run() {
        // Sends message 3 to the controller.
        BleController.sendMessage(this.service.service, 3);
    }
}
