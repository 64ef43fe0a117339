/*
 * Dispatches app broadcasts to the owning web home fragment by action. It reloads the web page
 * after a local-to-net case event, shows a reusable summary dialog, refreshes history on
 * connection changes, and opens app or band upgrade dialogs. The fragment holds the state read and
 * written here: its web view and load state, the summary dialog, and two firmware upgrade dialogs
 * that are created lazily and kept for reuse. A firmware prompt needs Bluetooth on, a connected
 * band, biz band mode and no sync running. While either dialog is unbuilt, it also needs an
 * upgrade description in the database.
 */
package com.ixdevia.iwan2.module.main;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.AppUtil;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Other.Type;
import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.common.server.ble.BleController;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;
import com.ixdevia.iwan2.module.BroadcastActions;
import com.ixdevia.iwan2.module.MainActivity;
import com.ixdevia.iwan2.module.UpgradeInfo;
import com.ixdevia.iwan2.module.firmware.BleConfig;
import com.ixdevia.iwan2.module.firmware.UpgradeDialog;
import com.ixdevia.iwan2.module.summary.widget.SummaryDialog;
import com.ixdevia.iwan2.module.update.UpdateDialogHelper;
import com.ixdevia.iwan2.module.web.LoadState;
import com.ixdevia.iwan2.module.web.WebActivity;

import dolphin.tools.device.ConnectState;
import dolphin.tools.device.DeviceConnection;
import dolphin.tools.util.ToastUtil;
import dolphin.tools.util.TraceLog;

class MainBroadcastReceiver extends SafeReceiver {
    final WebHomeFragment owner;

    MainBroadcastReceiver(final WebHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleReceive(final Context context, final Intent intent) {

        final String action = intent.getAction();

        // The cast assumes the fragment is hosted by a WebHomeActivity; the upgrade branches use
        // it as the dialog context and for its database helper.
        WebHomeActivity mainActivity = (WebHomeActivity) owner.getActivity();
        if (WebHomeActivity.ACTION_CASE_EVENT.equalsIgnoreCase(action)) {
            // A missing case extra gives 0, which matches no case and is ignored.
            final int caseType = intent.getIntExtra("case", 0);

            switch (caseType) {
                case 261: {// CASE_LOCAL2NET_FINISH
                    TraceLog.debug("Broadcast: CASE_LOCAL2NET_FINISH");

                    // The reload is only pushed into the page once it has finished loading;
                    // earlier events are dropped.
                    if (owner.loadState == LoadState.Ok) { // 界面加载完毕
                        WebActivity.loadUrl(owner.webView,
                                "javascript:reload()");

                    }
                }
                break;
            }// ~switch (caseType)== //
        } else if (BroadcastActions.SHOW_SUMMARY.equals(action)) {
            // The dialog is built once and kept on the fragment; later broadcasts only replace its
            // message and show it again.
            if (null == owner.summaryWidget) {
                owner.summaryWidget = new SummaryDialog(
                        owner.getActivity());

                // Both listener slots get a dismissing listener, so either button just closes the
                // dialog.
                owner.summaryWidget.setListeners(
                        new DismissDialogOnClickListener(this),
                        new DismissDialogOnClickListener(
                                this));
            }
            final String summary = intent.getStringExtra("msg");

            owner.summaryWidget.setMessage(summary);
            owner.summaryWidget.show();
        } else if (BroadcastActions.UPGRADE_ABLE.equals(action) || BroadcastActions.UPDATE_SPORT_PURPOSE.equals(action)) {
            // 这两个广播在此不处理
        } else if (BroadcastActions.UPDATE_CONNECT_STATE.equals(action)) {

            BleController.setActive(false);
            // A missing extra counts as disconnected, which also shows the disconnect toast.
            final boolean bolIsConnect = intent.getBooleanExtra(
                    "connect_state", false);

            TraceLog.info("receive broatcast UPDATE_CONNECT_STATE.,IsConnect="
                    + bolIsConnect + ",Band=" + AlarmScheduler.bandType + ",BandMode=" + AlarmScheduler.bandMode
                    + ",enableBand=" + AlarmScheduler.enabled);

            owner.loadHistory(bolIsConnect);

            // 提示连接失败
            if (!bolIsConnect) {
                ToastUtil
                        .show(context,
                                owner.getString(R.string.Tips_disconnected));
            }

        } else if (BroadcastActions.UPGRADE_APP.equals(action)) {
            // A missing version extra defaults to 0; string extras that are absent are passed on
            // as null.
            UpgradeInfo upgrade = new UpgradeInfo();
            upgrade.version = intent.getIntExtra(
                    "app_vertion", 0);
            upgrade.address = intent.getStringExtra("vertion_address");
            upgrade.md5OrExplains = intent.getStringExtra("upgrade_md5_or_explains");
            // 显示更新APP的提示
            final UpdateDialogHelper updateDialog = new UpdateDialogHelper();
            updateDialog.showUpdateDialog(mainActivity, upgrade.version,
                    upgrade.address, upgrade.md5OrExplains);
        } else if (BroadcastActions.UPGRADE_NORDIC.equals(action)) {
            // The Nordic and band branches read the same extras except the version key; the
            // UpgradeDialog is created without keeping a reference to it.
            UpgradeInfo upgrade = new UpgradeInfo();
            upgrade.version = intent.getIntExtra(
                    "nordic_vertion", 0);
            upgrade.address = intent
                    .getStringExtra("vertion_address");

            upgrade.md5OrExplains = intent
                    .getStringExtra("upgrade_md5_or_explains");

            upgrade.bandExplains = intent.getStringExtra("upgrade_band_explains");

            upgrade.manufCode = intent.getStringExtra("upgrade_band_manufCode");

            upgrade.gtype = intent.getStringExtra("upgrade_band_gtype");

            new UpgradeDialog(mainActivity, mainActivity.getDatabaseHelper(), upgrade.version,
                    upgrade.address, upgrade.md5OrExplains, upgrade.bandExplains, upgrade.manufCode, upgrade.gtype);

        } else if (BroadcastActions.UPGRADE_BAND.equals(action)) {
            UpgradeInfo upgrade = new UpgradeInfo();
            upgrade.version = intent.getIntExtra(
                    "band_vertion", 0);
            upgrade.address = intent
                    .getStringExtra("vertion_address");

            upgrade.md5OrExplains = intent
                    .getStringExtra("upgrade_md5_or_explains");

            upgrade.bandExplains = intent.getStringExtra("upgrade_band_explains");

            upgrade.manufCode = intent.getStringExtra("upgrade_band_manufCode");

            upgrade.gtype = intent.getStringExtra("upgrade_band_gtype");

            new UpgradeDialog(mainActivity, mainActivity.getDatabaseHelper(), upgrade.version,
                    upgrade.address, upgrade.md5OrExplains, upgrade.bandExplains, upgrade.manufCode, upgrade.gtype);
        } else if (BroadcastActions.REQUEST_DFU_UPGRADE.equals(action)) {// 接受请求升级地广播
            // A missing isDfuModel extra means false.
            final boolean ifDfuMode = intent.getBooleanExtra("isDfuModel",
                    false);
            // Bundle.get returns null for a missing key, so mode can be null here.
            final BandMode mode = (BandMode) intent.getExtras()
                    .get("whichDfuModel");

            TraceLog.debug("receive the upgrade request from Broadcast："
                    + "band=" + AlarmScheduler.bandType
                    + ",BandMode=" + mode + ",ifDfuModel=" + ifDfuMode);

            // Same connection test as the connect-state task: Bluetooth enabled and
            // DeviceConnection in CONNECTED state.
            if (AppUtil.isBluetoothEnabled(mainActivity) && ConnectState.CONNECTED == DeviceConnection
                    .get(mainActivity).state) {
                // 如果手环模式不是biz，暂时不处理
                if (BandMode.biz != AlarmScheduler.bandMode) {
                    TraceLog.warn("the mode of band is not biz,so will not show dialog");
                } else {
                    if (SyncManager.isSyncing) {// 且判断是否在同步数据,如果在同步数据，不提示升级
                        // While syncing, the requested mode is stored in
                        // MainActivity.pendingDfuMode instead of showing a dialog now.
                        MainActivity.pendingDfuMode = mode;
                        TraceLog.warn("it is syncing Ble,so will not show dialog");
                    } else {
                        // The description lookup runs while at least one of the two dialogs is
                        // still unbuilt; once both exist, it is skipped.
                        if (null == owner.nordicUpgradeDialog
                                || null == owner.efmUpgradeDialog) {

                            Other other = null;
                            try {
                                // Only the two upgrade modes look up a description; for any other
                                // mode, other stays null and the method returns.
                                if (mode == BandMode.upgradeNordic) {
                                    other = new OtherManager(context,
                                            mainActivity.getDatabaseHelper())
                                            .findOther(
                                                    null,
                                                    Type.netNodicExpain);
                                } else if (mode == BandMode.upgradeEfm) {
                                    other = new OtherManager(context,
                                            mainActivity.getDatabaseHelper()).findOther(
                                            null, Type.netEf32Expain);
                                }

                            } catch (Exception e) {
                                // A lookup failure is logged and then handled like a missing
                                // description.
                                TraceLog.warn("" + e.getLocalizedMessage());
                            }
                            // 如果没有升级说明，不显示
                            if (null == other) {
                                TraceLog.warn("the content of upgrade is empty,so will not show dialog");
                                // Returning ends handleReceive, so no dialog is created or shown
                                // for this broadcast.
                                return;
                            }
                        }
                        switch (mode) {

                            case upgradeNordic: {
                                TraceLog.debug("show d1");

                                // Built once and kept on the fragment, using the ifDfuMode flag of
                                // the request that first created it.
                                if (null == owner.nordicUpgradeDialog) {
                                    owner.nordicUpgradeDialog = new BleConfig(context,
                                            mainActivity.getDatabaseHelper()).createUpgradeDialog(mainActivity, ifDfuMode,
                                            BandMode.upgradeNordic);

                                }

                                // Shown only if it isn't already visible and the EFM dialog is
                                // missing or hidden, so this receiver doesn't open it on top of
                                // the EFM one.
                                if (!owner.nordicUpgradeDialog.isShowing()
                                        && ((null != owner.efmUpgradeDialog && !owner.efmUpgradeDialog
                                        .isShowing()) || null == owner.efmUpgradeDialog)) {
                                    owner.nordicUpgradeDialog.show();
                                }

                            }
                            break;
                            case upgradeEfm: {

                                TraceLog.debug("show d2");

                                if (null == owner.efmUpgradeDialog) {
                                    owner.efmUpgradeDialog = new BleConfig(context,
                                            mainActivity.getDatabaseHelper()).createUpgradeDialog(mainActivity, ifDfuMode,
                                            BandMode.upgradeEfm);
                                }

                                // Same rule as the Nordic case: shown only when it is hidden and
                                // the Nordic dialog is missing or hidden.
                                if (!owner.efmUpgradeDialog.isShowing()
                                        && ((null != owner.nordicUpgradeDialog && !owner.nordicUpgradeDialog
                                        .isShowing()) || null == owner.nordicUpgradeDialog)) {
                                    owner.efmUpgradeDialog.show();
                                }
                            }
                            break;
                            // biz and any other mode are not upgrade requests here and are only
                            // logged.
                            case biz:
                                TraceLog.warn("请求非合适的升级:" + mode);
                                break;
                            default:
                                TraceLog.warn("请求非合适的升级:" + mode);
                                break;
                        }
                    }
                }
            } else {
                TraceLog.warn("unconnect to band,so will not show dialog");
            }
        }
    }
}
