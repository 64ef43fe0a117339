/*
 * Hosts the DFU progress screen: startProgress copies the given extras into an Intent for this
 * activity, and onCreateContent shows DfuProgressFragment after the host sets up its content.
 */
package com.ixdevia.dfu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.android.commons.activity.FragmentHostActivity;
import com.ixdevia.fitband.commons.log.LogUtil;

public class DfuProgressActivity extends FragmentHostActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.onCreateContent(savedInstanceState);
        DfuProgressFragment.show(getSupportFragmentManager());

    }

    public static void startProgress(Context context, Bundle extra) {


        LogUtil.log(LogUtil.tag(), "DfuProgressActivity open");
        Intent progressIntent = new Intent(context, DfuProgressActivity.class);
        progressIntent.putExtras(extra);
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity, as it is when
        // DfuNotificationActivity calls this.
        context.startActivity(progressIntent);
    }

}
