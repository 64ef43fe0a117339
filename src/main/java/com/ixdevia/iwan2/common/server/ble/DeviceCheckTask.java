/*
 * Background BaseTask that looks up the stored band device. If there is no device or it has no
 * MAC, the task cancels pending code 1 messages on the controller's handler; otherwise it asks the
 * controller to reconnect.
 */
package com.ixdevia.iwan2.common.server.ble;

import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.db.entity.BtDev;
import com.ixdevia.iwan2.common.server.BtDevStore;
import dolphin.tools.ble.ConnectState;
import dolphin.tools.common.task.BaseTask;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

class DeviceCheckTask extends BaseTask {
    final BleController controller;

    DeviceCheckTask(BleController controller) {
        this.controller = controller;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // findDevice is passed null. Any exception is logged, and the task still returns the
            // BaseTask result.
            BtDev device = new BtDevStore(this.controller.context, this.controller.dbHelper).findDevice(null);
            if (device == null) {
                this.controller.handler.removeMessages(1);
            } else if (HexUtil.isEmpty(device.getMac())) {
                this.controller.handler.removeMessages(1);
            } else {
                // Any state other than DISCONNECTED is logged as CONNECTED.
                DebugLog.log(ConnectState.DISCONNECTED == this.controller.btHelper.state ? "DISCONNECTED" : "CONNECTED", DebugLog.getTag());
                this.controller.reconnect();
            }
        } catch (Exception e) {
            TraceLog.error(e.getLocalizedMessage() + "");
        }
        return super.doInBackground(params);
    }
}
