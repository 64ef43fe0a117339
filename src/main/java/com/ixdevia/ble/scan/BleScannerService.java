/*
 * Android Service that starts and stops Bluetooth LE scans when BleScanToken events arrive on the
 * default EventBus, and answers each one by posting a BleScanExecuteState. A start token that
 * starts a scan arms a one-shot TimeoutTask on the shared Timer after token.duration ms. A start
 * token whose scan fails may arm an IntervalTask instead. A stop token cancels that token's
 * timers, stops its scan and drops its entries. Subscription lasts from onCreate to onDestroy, and
 * onDestroy also stops every tracked scan and cancels the Timer.
 */
package com.ixdevia.ble.scan;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixdevia.fitband.android.commons.log.BLogCommon;
import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Runs LE scans requested through EventBus tokens. taskMap holds each active token's scan callback
 * under token.toString(), and its timers under that key with "_timeout" or "_interval" appended.
 */
public class BleScannerService extends Service {

    /**
     * Filled lazily by getBluetoothAdapter and reused afterwards.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * One Timer thread runs all timeout and interval tasks; once onDestroy cancels it, it cannot
     * schedule again.
     */
    private Timer timer;

    /**
     * Keys derive from token.toString(); BleScanToken does not override it, so each token instance
     * gets its own identity-based key.
     */
    private HashMap<Object, Object> taskMap;
    private BleScanBinder binder=new BleScanBinder(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        BLogCommon.log(BLogCommon.tag(),"onStartCommand");
        super.onStartCommand(intent,flags,startId);
        return START_REDELIVER_INTENT;//可以重发Intent
    }


    /**
     * Creates the map again if it is null, so a call after onDestroy gets a fresh empty map
     * instead of a NullPointerException.
     */
    final HashMap<Object, Object> getTaskMap(){
        if (taskMap==null){
            taskMap=new HashMap<>();
        }
        return taskMap;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        BLogCommon.log(BLogCommon.tag(),"blescanner onCreate");
        // Map and timer are built before registering, so the first token event finds both ready.
        taskMap=new HashMap<Object, Object>();
        timer =new Timer();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        BLogCommon.log(BLogCommon.tag(),"blescanner onDestroy");
        // Unregistering first stops new tokens from arriving during teardown; cancelAllScans still
        // needs the map and adapter, so it runs before they are cleared.
        EventBus.getDefault().unregister(this);
        cancelAllScans();
        timer.cancel();
        timer =null;
        if (taskMap!=null)
            taskMap.clear();
        taskMap =null;
        super.onDestroy();

    }



    /**
     * With the default EventBus thread mode this runs on the thread that posted the token.
     */
    @Subscribe
    public void executeScanner(BleScanToken token){
        BLogCommon.log(BLogCommon.tag(),"BleScanToken = "+token);
        int state = 0;
        final String timeoutTaskName = token.toString() + "_timeout";
        // Example: a start token with duration 5000 whose startLeScan returns true gets a timeout
        // task due 5000 ms later, and its callback is stored under its key; posting the same token
        // again adds no second timeout while the first is still in the map.
        if (token.isScan){
            //启动搜索
            boolean isScan = getBluetoothAdapter().startLeScan(token.scanCallback);
            if (isScan){
                /**
                 * 定时任务去判断一定时间内是否有回调,超时时间为token.duration
                 */
                    if (getTaskMap().get(timeoutTaskName)==null){
                        final TimeoutTask timeoutTask = new TimeoutTask(this, timeoutTaskName,token);
                        getTaskMap().put(timeoutTaskName,timeoutTask);
                        BLogCommon.log(BLogCommon.tag(),"blescanner timer = "+timer+" ; timoutTask = "+timeoutTask);
                        // Timer.schedule throws IllegalArgumentException for a negative duration
                        // and IllegalStateException once the timer has been cancelled.
                        timer.schedule(timeoutTask,token.duration);
                    }

                final String scanName = token.toString();
                getTaskMap().put(scanName,token.scanCallback);
                state = BleScanExecuteState.STATE_SCAN_SUCCESS;

            } else {
                // On a failed start no callback is recorded; an interval task is armed only when
                // token.interval is positive, and STATE_SCAN_FAIL is posted either way.
                scheduleIntervalTask(token);
                state = BleScanExecuteState.STATE_SCAN_FAIL;
            }

        }else{
            // Both timers are cancelled before stopLeScan so neither fires for a scan that has
            // ended; a token with no entries just gets stopLeScan and a STATE_CANCEL reply.
            Object timeoutTask = getTaskMap().get(timeoutTaskName);
            if (timeoutTask != null){
                ((TimerTask)timeoutTask).cancel();
                getTaskMap().remove(timeoutTaskName);
            }

            final String intervalTaskName = token.toString() + "_interval";
            Object intervalTask = getTaskMap().get(intervalTaskName);

            if (intervalTask != null){
                ((TimerTask)intervalTask).cancel();
                getTaskMap().remove(intervalTaskName);
            }
            getBluetoothAdapter().stopLeScan(token.scanCallback);
            getTaskMap().remove(token.toString());
            state = BleScanExecuteState.STATE_CANCEL;
        }
        // The reply carries the same token, so subscribers can match it to their request.
        EventBus.getDefault().post(new BleScanExecuteState(state,token));
        BLogCommon.log(BLogCommon.tag(),"scanState = "+state);

    }


    /**
     * Does nothing for stop tokens or a non-positive interval; at most one interval task per token
     * key exists, and schedule(task, delay) runs it once.
     */
    final void scheduleIntervalTask(BleScanToken token){
        if (!token.isScan||token.interval<=0){
            return;
        }
            final String intervalTaskName = token.toString() + "_interval";
        if (getTaskMap().get(intervalTaskName)==null){
            final IntervalTask intervalTask = new IntervalTask(this, intervalTaskName,token);
            getTaskMap().put(intervalTaskName,intervalTask);
            timer.schedule(intervalTask ,token.interval);
        }
    }



    /**
     * Keys are gathered first and removed after the loop, because removing from the map while
     * iterating its keySet would throw ConcurrentModificationException.
     */
    public void cancelAllScans(){

        final Set<Object> keys = getTaskMap().keySet();
        synchronized (getTaskMap()){
            final ArrayList<Object> removeList=new ArrayList<>();
            for (Object key : keys) {
                final Object task = getTaskMap().get(key);
                if (task instanceof BleScanCallback){
                    getBluetoothAdapter().stopLeScan((BluetoothAdapter.LeScanCallback) task);
                    removeList.add(key);
                }else if (task instanceof TimerTask){
                    final String taskName = task.toString();
                    // A TimerTask whose toString lacks both prefixes is skipped and stays in the
                    // map.
                    if (!taskName.startsWith("timoutTask_") &&!taskName.startsWith("intervalTask_")){
                        continue;
                    }
                    ((TimerTask) task).cancel();
                    removeList.add(key);
                }

            }
            for (Object key : removeList) {
                getTaskMap().remove(key);
            }
        }

    }

    /**
     * A null result is not cached, so the system service lookup repeats on the next call.
     */
    final BluetoothAdapter getBluetoothAdapter() {
        if (this.bluetoothAdapter != null) {
            return bluetoothAdapter;
        }

        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            BLogCommon.error("Unable to initialize BluetoothManager.");
            return null;
        }

        this.bluetoothAdapter = bluetoothManager.getAdapter();
        return this.bluetoothAdapter;
    }



    /**
     * BIND_AUTO_CREATE creates the service if needed, so binding alone runs onCreate and starts
     * the EventBus subscription.
     */
    public final static void bindScanService(Context context,ServiceConnection connection){
        BLogCommon.info("Service bind");
        final Intent serviceIntent =new Intent(context,BleScannerService.class);
        context.bindService(serviceIntent,connection,Context.BIND_AUTO_CREATE);
    }

    /**
     * Stopping a scan needs the same instance that started it, because its key and scanCallback
     * identify the scan. duration is the timeout delay in ms, and interval is the interval-task
     * delay in ms, which is used only when positive.
     */
    public static class BleScanToken implements ProguardUnprocess {

        public Object tag;
        public boolean isScan = false;
        public long interval;
        @NonNull
        public final BleScanCallback scanCallback = new BleScanCallback();
        public long duration = 5000L;
    }

    /**
     * executeScanner posts STATE_SCAN_SUCCESS or STATE_SCAN_FAIL for start tokens and STATE_CANCEL
     * for stop tokens; it never posts STATE_SCAN_COMPLETE.
     */
    public static class BleScanExecuteState implements ProguardUnprocess {

        public static final int STATE_SCAN_FAIL = -1;
        public static final int STATE_SCAN_SUCCESS = 1;
        public static final int STATE_CANCEL = 0;
        public static final int STATE_SCAN_COMPLETE = 2;
        public int state;
        public BleScanToken token;

        public BleScanExecuteState(int state, BleScanToken token) {
            this.state = state;
            this.token = token;
        }
    }
}
