/*
 * Plays the owner's loaded sound once when the alarm broadcast arrives, reading the pool and sound
 * id straight from AlarmPlayer's package-visible fields.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;

import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

import java.sql.SQLException;

 class AlarmReceiver extends SafeReceiver {

    final AlarmPlayer owner;

    AlarmReceiver(AlarmPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void handleReceive(Context context, Intent intent)
            throws CloneNotSupportedException, SQLException {
        super.handleReceive(context, intent);

        String action = intent.getAction();
        // The action is checked again because the base handler runs first; play uses full left and
        // right volume, priority 0, no loop and normal rate.
        if (AlarmPlayer.ACTION_ALARM.equals(action)) {
            owner.playing = false;
            //确定播放
            owner.soundPool.play(owner.soundId, 1, 1, 0, 0, 1);
        }
    }
}
