/*
 * Runs one second after a retry broadcast. It clears the controller's connecting state, drops the
 * Bluetooth link, and broadcasts a connect failure, which BandReceiver shows as the failed screen.
 */
package com.ixdevia.iwan2.module.band;

import com.ixdevia.fitband.core.bluetooth.BluetoothState;
import com.ixdevia.iwan2.common.server.ble.BleController;

class ConnectFailRunnable implements Runnable {
    final BandReceiver receiver;

    ConnectFailRunnable(BandReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BleController.setConnecting(receiver.fragment.host, false);
        BluetoothState.disconnect(receiver.fragment.host);
        BandConnectFragment.broadcastConnectFail(receiver.fragment.host);
    }
}
