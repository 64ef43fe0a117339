/*
 * Loads one day's main sleep record and turns it into display texts. loadSleep finds the day,
 * picks its longest sleep, reads the score, sums per-state minutes into light, deep, dream and
 * wake totals and derives the deep-sleep percentage; the text getters only format these fields.
 * Until loadSleep finds a record, the minute fields stay zero and the subtitle shows the 00h00'
 * placeholder.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import android.content.Context;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.server.DayManager;
import com.ixdevia.iwan2.common.server.SleepStateStats;
import com.ixdevia.iwan2.common.server.SleepStateSummary;
import com.ixdevia.iwan2.util.DateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DaySleepStats {
    private Context context;
    private DatabaseHelper databaseHelper;
    public Date date;
    private Dao<Sleep, Integer> sleepDao;

    private int lightMinutes;
    private int deepMinutes;
    private int dreamMinutes;
    private int wakeMinutes = 0;
    private int deepRatePercent;
    private float score ;
    public  Sleep sleep;

    public DaySleepStats(Context context, DatabaseHelper databaseHelper, Date date){
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.sleepDao = databaseHelper.getSleepDao();
        this.date = date;
    }

    public Sleep loadSleep()  throws SQLException{
        DayManager manager = new DayManager(context ,  databaseHelper);
        Day dayObj = manager.findDay(null , date);
        if (dayObj == null) return null;
        // Ordering by totalDuration descending and taking the first row picks the day's longest
        // sleep; with no day or no sleep, null is returned and the stat fields keep their earlier
        // values.
        QueryBuilder<Sleep, Integer> queryBuilder = sleepDao .queryBuilder().orderBy("totalDuration" ,  false);
        queryBuilder.where().eq("day_id" , dayObj . getId());
        sleep = queryBuilder.queryForFirst();
        if (sleep == null) return null;
        // A missing score counts as 0.
        score  =  sleep.getScore() == null? 0: sleep .getScore().floatValue();
        SleepStateStats stats = new SleepStateStats(context, databaseHelper);
        List<SleepStateSummary> summaries = stats.querySummary(sleep);
        for (SleepStateSummary summary: summaries){
            switch (SleepState.State.valueOf(summary.state)){
                case shallow:
                    lightMinutes = summary.minutes;
                    break;
                case deep:
                    deepMinutes = summary.minutes;
                    break;
                case dream:
                    dreamMinutes = summary.minutes;
                    break;
                // Both insleep and wake count as wake time and are added with +=, so several such
                // summaries accumulate.
                case insleep:
                case wake:
                	 wakeMinutes += summary.minutes;
                    break;
            }
        }
        // Whole percent of the total spent in deep sleep, truncated: 125 deep minutes of 480 gives
        // 26; a null or zero total gives 0.
        deepRatePercent = sleep. getTotalDuration() == null || sleep. getTotalDuration() == 0?0:deepMinutes*100/sleep. getTotalDuration();
        return sleep ;
    }

    public String getQualityText(){
        // The day's date followed by its weekday name, both in the default locale.
        return new SimpleDateFormat("yyyy-MM-dd E"). format(date);
    }
    public String getSubtitle(){
        return context.getString( R.string.SleepDurationLabel) + (sleep == null? "00h00'":DateUtil.formatDuration(sleep.getTotalDuration() == null? 0: sleep. getTotalDuration()));
    }

    public String getLightText(){
        return context.getString( R.string. SleepLight)+":"+DateUtil.formatDuration(lightMinutes);
    }

    public String getDeepText(){
        return context.getString(R.string.SleepDeep)+":"+DateUtil.formatDuration(deepMinutes);
    }

    public String getDreamText(){
        return context.getString(R.string.SleepDream)+":"+DateUtil.formatDuration(dreamMinutes);
    }

    public String getWakeText(){
        return context.getString(R.string.SleepWake)+":"+DateUtil.formatDuration(wakeMinutes);
   }

    public String getDeepRateText(){
        return deepRatePercent +"%";
    }

    public String getScoreText(){
    	// Pattern 0 rounds the score to a whole number, so 86.6 shows as 87.
    	DecimalFormat df  = new DecimalFormat("0");
        return df. format(score)+context.getString(R.string.SleepScoreUnit);
    }
}
