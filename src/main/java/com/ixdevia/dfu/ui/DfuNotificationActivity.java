/*
 * Trampoline activity that forwards its launch extras to DfuProgressActivity and finishes at once,
 * so it never shows its own UI.
 */
package com.ixdevia.dfu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.commons.log.LogUtil;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.log(LogUtil.tag(), "start dfu notification");
        DfuProgressActivity.startProgress(this, getIntent().getExtras());
        // Finishing right after the launch keeps this activity out of the back stack.
        finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as a service.
     * Extras use the Nordic library's keys with progress 0, and onCreate passes them unchanged to
     * the progress screen.
     */
    public static void startNotification(Context context, String address,
                                         String deviceName) {
        Intent notificationIntent = new Intent(context,
                DfuNotificationActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS,
                address);
        notificationIntent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME,
                deviceName);
        notificationIntent.putExtra(DfuBaseService.EXTRA_PROGRESS, 0);
        context.startActivity(notificationIntent);
    }
}
