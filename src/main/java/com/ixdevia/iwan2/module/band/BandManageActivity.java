/*
 * Activity whose content is BandConnectFragment. launch opens it only on devices that support BLE,
 * and with type 1 it starts BandService first. finish clears the AlarmScheduler.active flag that
 * the fragment sets when a band connect starts. releaseResources stops AlarmScheduler after the
 * base cleanup.
 */
package com.ixdevia.iwan2.module.band;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.common.app.service.BandService;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

import dolphin.tools.ble.BluetoothCheck;
import dolphin.tools.util.ToastUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Hosts BandConnectFragment and keeps the screen on while this activity is shown.
 */
public class BandManageActivity extends DatabaseActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) throws IOException {
        super.initContent(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showFragment();
    }

    private void showFragment() {
        Fragment fragment = new BandConnectFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace rather than add, so running this again still leaves a single fragment in
        // layout_content.
        transaction.replace(R.id.layout_content, fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        // This clears the flag set by BandConnectFragment.startBandConnect before the activity
        // closes.
        AlarmScheduler.active = false;
        super.finish();
    }

    public static void launch(Context context) {
        // Type 0 opens the screen without starting BandService.
        launch(context, 0);
    }

    /**
     * launchType 1 starts BandService first; any other value only opens the screen. The screen opens
     * only when BLE is supported, otherwise a toast is shown.
     */
    public static void launch(Context context, int launchType) {
        switch (launchType) {
            case 1:
                BandService.start(context);
                break;
            default:
                break;
        }
        if (BluetoothCheck.isBleSupported(context)) {
            Intent intent = new Intent(context, BandManageActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, context
                    .getString(R.string.band_ble_invalid));
        }
    }

    @Override
    protected void releaseResources() throws SQLException {
        super.releaseResources();
        // The scheduler is stopped after the base class has released its resources.
        AlarmScheduler.stop();
    }
}
