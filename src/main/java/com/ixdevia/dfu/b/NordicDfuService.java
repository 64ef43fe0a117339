/*
 * Plugs the Nordic DFU library's base service into the app, naming DfuNotificationActivity as the
 * activity its progress notification opens.
 */
package com.ixdevia.dfu.b;

import android.app.Activity;

import com.ixdevia.dfu.ui.DfuNotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class NordicDfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuNotificationActivity.class;
    }
}
