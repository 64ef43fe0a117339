/*
 * Reacts to adapter on/off, reconnect, locale, clock and toggle broadcasts by changing the shared
 * BleController's connecting, paused and enabled flags and by posting delayed Runnable tasks on
 * its handler. Locale and clock changes are passed on to the band through AtCommands. A pause set
 * by a toggle request decides how the next adapter on/off is handled.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.AppHelper;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class BluetoothStateReceiver extends SafeReceiver {
    final BleController controller;

    BluetoothStateReceiver(BleController controller) {
        this.controller = controller;
    }

    public void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing EXTRA_STATE reads as STATE_TURNING_ON, which matches neither STATE_ON nor
            // STATE_OFF below, so no task is posted and no service is started.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
            if (BleConfig.enableNewBle) {
                this.controller.connecting = false;
                // New path: adapter on waits 2000 ms and then broadcasts action_start_service;
                // adapter off waits 3000 ms and then sends code 3 through RetryConnectTask.
                if (state == BluetoothAdapter.STATE_ON) {
                    this.controller.handler.postDelayed(new DelayedStartTask(this, context), 2000);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    this.controller.handler.postDelayed(new RetryConnectTask(this), 3000);
                }
            } else if (this.controller.paused) {
                // While paused, adapter on clears the pause and restarts the service after 2000
                // ms, and adapter off sends code 3 after 2000 ms.
                if (state == BluetoothAdapter.STATE_ON) {
                    this.controller.paused = false;
                    this.controller.handler.postDelayed(new ReconnectTask(this), 2000);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    this.controller.handler.postDelayed(new DelayedReconnectTask(this), 2000);
                }
            } else if (state == BluetoothAdapter.STATE_ON) {
                DebugLog.log("\u84dd\u7259\u5df2\u5f00\u542f", DebugLog.getTag());
                // Otherwise the reaction is immediate: adapter on records Bluetooth as enabled and
                // starts the service, and adapter off tears the link state down.
                BleController.setEnabledFlag(true);
                this.controller.startService();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                DebugLog.log("\u84dd\u7259\u5df2\u5173\u95ed", DebugLog.getTag());
                BleController.setEnabledFlag(false);
                this.controller.connecting = false;
                AppHelper.closeConnections(context);
                this.controller.btHelper.reset();
            }
        } else if (BleController.ACTION_RECONNECT.equals(action)) {
            TraceLog.info("receive broastcast : ACTION_RECONNECT");
            // Both extras default to true, so a bare reconnect intent enables and rescans, while
            // flag=false disables and disconnects.
            boolean requireConnected = intent.getBooleanExtra("flag", true);
            BleController.setEnabledFlag(requireConnected);
            if (requireConnected) {
                if (intent.getBooleanExtra("rescan", true)) {
                    this.controller.rescan();
                } else {
                    TraceLog.info("BLE:\u53d1\u8d77\u8fde\u63a5...");
                    // Pending code 3 messages, the code the retry tasks send, are dropped before
                    // this direct connect.
                    this.controller.handler.removeMessages(3);
                    this.controller.connect();
                }
            } else {
                this.controller.disconnect();
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            Locale locale = context.getResources().getConfiguration().locale;
            boolean languageZh = false;
            // Only the exact locales zh, zh_CN or zh_TW match, because CHINA and
            // SIMPLIFIED_CHINESE are both zh_CN; zh_HK leaves languageZh false.
            if (Locale.CHINA.equals(locale) || Locale.CHINESE.equals(locale) || Locale.SIMPLIFIED_CHINESE.equals(locale) || Locale.TRADITIONAL_CHINESE.equals(locale)) {
                languageZh = true;
            }
            AtCommands.setLanguage(context, languageZh);
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            // an F4 band only takes the time in biz mode
            if (AlarmScheduler.bandType != BandType.FITBANDF4 || AlarmScheduler.bandMode == BandMode.biz) {
                // Twelve digits in local time: year, month, day, 24-hour hour and minute.
                String dateStr = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                AtCommands.setDate(context, dateStr);
            }
        } else if (BleController.ACTION_TOGGLE.equals(action)) {
            boolean toggle = intent.getBooleanExtra("toggle", true);
            // Toggle, which defaults to true, stops scanning, releases GATT and disconnects before
            // the adapter itself is turned off.
            if (toggle) {
                this.controller.connecting = false;
                this.controller.scanner.stop();
                this.controller.gattManager.release();
                this.controller.disconnect();
                AppHelper.closeConnections(context);
                this.controller.btHelper.getAdapter().disable();
                this.controller.btHelper.reset();
            } else {
                this.controller.pause();
                if (intent.getBooleanExtra("isShow1", false)) {
                    // The pause is marked before disable(), so the adapter-off that follows takes
                    // the paused branch above, unless the new BLE path is on.
                    this.controller.paused = true;
                    this.controller.btHelper.getAdapter().disable();
                    // lastTime becomes the milliseconds since its previous value; 15000 is over
                    // the 10000 limit and shows the tip, while 4000 does not.
                    this.controller.lastTime = System.currentTimeMillis() - this.controller.lastTime;
                    if (controller.lastTime > 10000) {
                        ToastUtil.show(context, context.getString(R.string.tips_not_normal_mode));
                        return;
                    }
                    return;
                }
            }
        }
    }
}
