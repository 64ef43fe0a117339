/*
 * Receiver owned by BandConnectFragment. It reads and writes the fragment's package-private fields
 * directly, so it is only valid while the fragment's view exists. The fragment's ACTION broadcasts
 * drive the pairing screen by type. Classic discovery results feed the fragment's RSSI cache, and
 * the end of discovery connects to the strongest band or reports failure. Adapter state changes
 * unbind BandService when Bluetooth turns off and rebind it when it turns back on.
 */
package com.ixdevia.iwan2.module.band;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ixdevia.fitband.core.bluetooth.BluetoothState;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.util.DebugLog;

class BandReceiver extends SafeReceiver {
    final BandConnectFragment fragment;

    BandReceiver(BandConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BandConnectFragment.ACTION.equals(action)) {
            // A missing extra gives 0, which matches no case and is ignored.
            int type = intent.getIntExtra("PARAM_KEY_1", 0);
            switch (type) {
                case 1:
                    BluetoothState.disconnect(fragment.host);
                    fragment.bonding = false;
                    fragment.showConnectFail();
                    break;
                case 2:
                    // The retry path ends in a failure broadcast from ConnectFailRunnable, which
                    // returns here as type 1.
                    fragment.handler.postDelayed(new ConnectFailRunnable(this), 1000);
                    break;
                case 3:
                    fragment.bonding = false;
                    fragment.showBondSuccess();
                    break;
                case 4:
                    DebugLog.log("bindFlag = " + fragment.bonding, DebugLog.getTag());
                    if (fragment.bonding) {
                        AtCommands.bond(fragment.host);
                    }
                    break;
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice scanDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing RSSI extra reads as Short.MIN_VALUE, so that device loses to any real
            // reading in connectStrongest.
            short scanRssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            DebugLog.log("搜索到BLE设备:mac=" + scanDev.getAddress() + ";name=" + scanDev.getName() + ";rssi="
                    + scanRssi, DebugLog.getTag());
            // 绑定对应的设备
            if (scanDev.getName() != null
                    && (fragment.bandName.equalsIgnoreCase(scanDev.getName())
                    || fragment.bandNameS.equalsIgnoreCase(scanDev.getName())
                    || fragment.bandNameC.equalsIgnoreCase(scanDev.getName()))) {
                fragment.addScanResult(scanDev, scanRssi);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            DebugLog.log("搜索BLE设备:结束 scanDeviceCache.size()=" + fragment.scanDeviceCache.size(),
                    DebugLog.getTag());
            if (fragment.scanDeviceCache.size() > 0) {
                fragment.connectStrongest(fragment.scanDeviceCache);
            } else {
                BandConnectFragment.broadcastConnectFail(fragment.host);
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Any adapter state change ends a bonding attempt, so a later bind check will not send
            // the bond command.
            fragment.bonding = false;
            // A missing state defaults to STATE_TURNING_ON, which falls to the default case and
            // does nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // With the adapter off, the service is unbound, binder is dropped so other
                    // code sees no service, and discovery is cancelled with ten attempts.
                    BandService.unbind(fragment.host, fragment);
                    fragment.binder = null;
                    Message cancel = new Message();
                    // with 10 cancel retries
                    cancel.what = fragment.cancelScanMsg;
                    cancel.arg1 = 10;
                    fragment.handler.sendMessage(cancel);
                    break;
                case BluetoothAdapter.STATE_ON:
                    // The service is rebound only if not already bound. onServiceConnected then
                    // resumes any pending connect.
                    if (fragment.binder == null) {
                        BandService.bind(fragment.host, fragment);
                    }
                    break;
                default:
                    break;
            }

        }

    }
}
