package com.ixdevia.iwan2.common.server.ble;

class ReconnectTask implements Runnable {
    final BluetoothStateReceiver service;

    ReconnectTask(BluetoothStateReceiver service) {
        this.service = service;
    }

    public void run() {
        // Restarts the controller service after a paused adapter comes back on.
        this.service.service.startService();
    }
}
