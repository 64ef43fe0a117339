/*
 * Handles the two buttons of BleConfig's upgrade dialog; both first dismiss it and clear
 * BleConfig.upgrading. btn1 needs ready storage. It opens the DFU screen chosen by
 * AlarmScheduler.bandType and the upgrade mode. It then either turns on auto-connect in force
 * mode, or records the bond and sends the command that switches the band into its update mode.
 * Cancel only records the bond.
 */
package com.ixdevia.iwan2.module.firmware;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.ble.BtCommands;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.ble.BleController;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.dfu1.DfuActivity;

import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

/**
 * Upgrade click handler
 */
class UpgradeClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BandMode upgradeType;
    final Context context;
    final boolean forceMode;
    final BleConfig owner;

    UpgradeClickListener(BleConfig owner, AlertDialog dialog, BandMode upgradeType,
                                Context context, boolean forceMode) {
        this.owner = owner;
        this.dialog = dialog;
        this.upgradeType = upgradeType;
        this.context = context;
        this.forceMode = forceMode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        BleConfig.upgrading = false;
        if (R.id.btn1 == view.getId()) {
            dialog.dismiss();
            BleConfig.upgrading = false;
            if (StoragePaths.isStorageReady()) {
                // pendingSwitch is set for every combination except an F4 band in EFM mode. For
                // example, F4 with upgradeNordic sets it, and F4 with upgradeEfm does not.
                if (BandType.FITBANDF4 != AlarmScheduler.bandType || BandMode.upgradeEfm != this.upgradeType) {
                    BleConfig.pendingSwitch = true;
                }
                // Band types are compared by their toString text, ignoring case.
                if (BandType.FITBANDC.toString().equalsIgnoreCase(AlarmScheduler.bandType.toString())) {
                    DfuActivity.toNewActivity(context);
                } else if (BandType.FITBANDF4.toString().equalsIgnoreCase(AlarmScheduler.bandType.toString())) {
                    // On F4, Nordic mode opens the dfu1 screen and any other mode opens the dfu2
                    // screen.
                    if (upgradeType == BandMode.upgradeNordic) {
                        DfuActivity.toNewActivity(context);
                    } else {
                        com.ixdevia.iwan2.module.dfu2.DfuActivity.launchWithNewStart(context);
                    }
                } else {
                    // Any other band type opens the dfu screen with the chosen mode.
                    com.ixdevia.iwan2.module.dfu.DfuActivity.launch(context, upgradeType);
                }
                // Force mode only enables auto-connect; it skips makeBond and the upgrade
                // commands.
                if (forceMode) {
                    BleController.setAutoConnect(context, true);
                } else {
                    // A makeBond failure is only logged, and the upgrade command is still sent.
                    try {
                        BleConfig.makeBond(context, owner.deviceMac, upgradeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (upgradeType == BandMode.upgradeNordic) {
                        BtCommands.nordicUpgrade(context);
                        TraceLog.log("1*************setDfuMode4Nordic==");
                    } else if (upgradeType == BandMode.upgradeEfm) {
                        // The EFM command is sent for every band type except F4.
                        if (BandType.FITBANDC.toString().equalsIgnoreCase(AlarmScheduler.bandType.toString())) {
                            BtCommands.efm32Upgrade(context);
                        } else if (BandType.FITBANDF4.toString().equalsIgnoreCase(AlarmScheduler.bandType.toString())) {
                            // F4 bands do not need the EFM switch here
                        } else {
                            BtCommands.efm32Upgrade(context);
                        }

                        TraceLog.log("1*************setDfuMode4Efm32==");
                    }
                }
            } else {
                // Without ready storage, only a toast is shown: no DFU screen opens and no command
                // is sent.
                ToastUtil.show(context, context.getString(R.string.dfu_load_insertSD));
            }
        } else if (R.id.btn_cancel == view.getId()) {
            TraceLog.log("点取消");
            try {
                // Cancel still records the bond; finally dismisses the dialog even if makeBond
                // throws.
                BleConfig.makeBond(context, owner.deviceMac, upgradeType);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dialog.dismiss();
                BleConfig.upgrading = false;
            }
        }
    }

}
