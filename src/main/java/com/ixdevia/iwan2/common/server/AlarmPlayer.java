/*
 * Plays an alarm sound through a SoundPool when a broadcast with ACTION_ALARM arrives. startAlarm
 * loads the sound and registers an AlarmReceiver for that action, sendAlarm fires the broadcast,
 * and the receiver plays on this player's pool. stopAlarm unregisters the receiver and releases
 * the pool, so startAlarm must come first.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;

/**
 * 闹钟播放器
 */
public class AlarmPlayer implements Handler.Callback {

    public static final String ACTION_ALARM = "fitbnad1."
            + AlarmPlayer.class.getName();

    private Context context;
    private Handler handler;
    private final int priority = 1;
    boolean playing;
    private SafeReceiver receiver;

    public AlarmPlayer(Context context) {
        receiver = new AlarmReceiver(this);
        this.context = context;
        handler = new Handler(this);
        // Up to 10 simultaneous streams on the notification stream; the last argument is the
        // sample-rate-converter quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 5);
    }

    /** 开始播放闹钟 */
    public void startAlarm() {
        playing = true;
        // load is asynchronous, so a broadcast arriving before loading finishes may play nothing.
        soundId = soundPool.load(context, R.raw.alarm1, priority);
        // 用关于闹钟的intentFilter注册广播
        IntentFilter filter = new IntentFilter(ACTION_ALARM);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any message sent to handler unhandled here.
        return false;
    }

    SoundPool soundPool;
    int soundId;

    /**
     * 发出播放闹钟广播
     */
    public synchronized static void sendAlarm(Context context) {
        Intent intent = new Intent(ACTION_ALARM);
        context.sendBroadcast(intent);
    }

    public void stopAlarm() {
        context.unregisterReceiver(receiver);
        soundPool.release();
    }
}
