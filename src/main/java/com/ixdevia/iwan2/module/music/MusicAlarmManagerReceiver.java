/*
 * Responds to every broadcast it receives, whatever its action or extras, by asking AlarmScheduler
 * to reschedule with the given context.
 */
package com.ixdevia.iwan2.module.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

public class MusicAlarmManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.reschedule(context);
    }
}
