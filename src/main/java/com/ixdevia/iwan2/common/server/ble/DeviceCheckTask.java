package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.server.BtDevStore;
import dolphin.tools.ble.ConnectState;
import dolphin.tools.common.task.BaseTask;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

class DeviceCheckTask extends BaseTask {
    final BleController service;

    DeviceCheckTask(BleController service) {
        this.service = service;
    }

    /**
     * Reconnects only when a stored device with a non-empty MAC exists. Otherwise queued message 1
     * is removed.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A null user is passed to findDevice.
            BtDev device = new BtDevStore(this.service.context, this.service.dbHelper).findDevice(null);
            if (device == null) {
                this.service.handler.removeMessages(1);
            } else if (HexUtil.isEmpty(device.getMac())) {
                this.service.handler.removeMessages(1);
            } else {
                DebugLog.log(ConnectState.DISCONNECTED == this.service.btHelper.state ? "DISCONNECTED" : "CONNECTED", DebugLog.getTag());
                this.service.reconnect();
            }
        } catch (Exception e) {
            // Appending "" turns a null message into the text "null". All exceptions are logged
            // and the task still completes.
            TraceLog.error(e.getLocalizedMessage() + "");
        }
        return super.doInBackground(params);
    }
}
