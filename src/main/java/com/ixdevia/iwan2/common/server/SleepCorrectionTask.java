/*
 * Applies sleep records pulled from the server to local Sleep rows and sends them back. For each
 * pulled record it finds the user's Day and a Sleep within the pulled time range through
 * owner.owner, overwrites that sleep's times, duration and score, and replaces its stored states
 * with the pulled ones. It then appends a CommitSleep record with those states and the local heart
 * rates to the callback's shared intelRequest, which is sent when the record has states.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.api.http.entity.response.HeartEntity;
import com.ixdevia.iwan2.common.api.http.entity.response.SleepListdata;
import com.ixdevia.iwan2.common.api.http.entity.response.SleepState;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.HeartRate;
import com.ixdevia.iwan2.common.db.entity.Sleep;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 纠正睡眠信息回调
 */
 class SleepCorrectionTask implements Callable<Void>{

    final List<SleepListdata> sleepList;
    final SleepPullCallback owner;
    final Context context;
    SleepCorrectionTask(SleepPullCallback owner, Context context, List<SleepListdata> sleepList) {
        this.owner = owner;
        this.context = context;
        this.sleepList = sleepList;
    }
    @Override
    public Void call() throws SQLException, ParseException{
        return applyCorrections();
    }
    public Void applyCorrections() throws SQLException, ParseException{
        DayManager dayManager = new DayManager(context, owner.owner.databaseHelper);
        GoldManager goldManager = new GoldManager(context, owner.owner.databaseHelper);
        for (SleepListdata sleepData : sleepList) {
            // gdate is parsed as yyyyMMdd and sleep and wake times as yyyyMMddHHmm in the default
            // time zone; a malformed string throws ParseException and stops the remaining records.
            Day day = dayManager.findDay(owner.user,
                    new SimpleDateFormat("yyyyMMdd").parse(sleepData.getGdate()));
            Date sleepStartTime = new SimpleDateFormat("yyyyMMddHHmm").parse(sleepData.getSleepTime());
            Date sleepEndTime = new SimpleDateFormat("yyyyMMddHHmm").parse(sleepData.getWakeupTime());
            // The match is by time range, not by id, so the pulled record updates whichever local
            // sleep querySleepByRange returns for that window.
            Sleep sleep = owner.owner.querySleepByRange(day, sleepStartTime, sleepEndTime);
            // Pulled records with no matching local sleep are skipped and never added to
            // owner.intelRequest.
            if (sleep != null) {
                //更新Sleep数据
                sleep.setStartTime(sleepStartTime);
                sleep.setEndTime(sleepEndTime);
                // gtime becomes totalDuration and quantity becomes the score with no unit
                // conversion here.
                sleep.setTotalDuration(sleepData.getGtime());
                sleep.setScore(sleepData.getQuantity());
                // Old states are deleted even when the pulled record has no state list, leaving
                // the sleep without states in that case.
                if(sleep.getSleepStates().size()>0){
                    //清楚该睡眠下的过去的睡眠状态数据
                    owner.owner.sleepStateDao.delete(sleep.getSleepStates());
                }
                CommitSleep.Record record = new CommitSleep.Record();
                // Records pile up in the shared owner.intelRequest, so each send carries every record
                // added so far.
                owner.intelRequest.getData().add(record);
                // The record echoes the pulled fields, not the local values just written.
                record.setGdate(sleepData.getGdate());
                record.setSleepTime(sleepData.getSleepTime());
                record.setGtime(sleepData.getGtime());
                record.setWakeupTime(sleepData.getWakeupTime());
                record.setWakeup(sleepData.getWakeup());
                record.setQuantity(sleepData.getQuantity());
                //更新睡眠状态
                List<SleepState> sleepStateList = sleepData.getSleepState();
                // Only a non-null state list marks the sleep synced and writes it back; with a
                // null list the new times, duration and score set above are not saved by this
                // method.
                if(sleepStateList != null) {
                    com.ixdevia.iwan2.common.db.entity.SleepState sleepStateEntity;
                    for (SleepState pullSleepState : sleepStateList) {
                        sleepStateEntity = new com.ixdevia.iwan2.common.db.entity.SleepState();
                        sleepStateEntity.setSleep(sleep);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                        sleepStateEntity.setStartTime(format.parse(pullSleepState.getStartTime()));
                        sleepStateEntity.setEndTime(format.parse(pullSleepState.getEndTime()));
                        sleepStateEntity.setState(com.ixdevia.iwan2.common.db.entity.SleepState.State.code2State(
                                pullSleepState.getStateCode()));
                        //写库
                        owner.owner.sleepStateDao.create(sleepStateEntity);
                    }
                    //表示已经同步
                    sleep.setSync(true);
                    //写库
                    owner.owner.sleepDao.update(sleep);
                }
                // The pulled list is sent as is, possibly null.
                record.setSleepState(sleepStateList);
                //心率
                record.setHeartRates(new ArrayList<HeartEntity>());
                // Heart rates come from the local sleep and use the callback's shared format, not
                // the server record.
                for (HeartRate heartRate : sleep.getHeartRates()) {
                    HeartEntity heartEntity = new HeartEntity();
                    record.getHeartRates().add(heartEntity);
                    heartEntity.setGt(owner.format.format(heartRate.getTime()));
                    heartEntity.setGv(heartRate.getValue());
                }
                // A send happens only when this record has states, and it carries every record in
                // intelRequest so far; e.g. with three matches where only the second and third
                // have states, the first send carries two records and the second carries three.
                if (sleepStateList != null) {
                    if (!sleepStateList.isEmpty()){
                        owner.owner.sendSleep(owner.intelRequest);
                    }
                }
            }
        }
        return null;
    }
}
