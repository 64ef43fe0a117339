/*
 * Builds the sleep items for one day of the current user and tracks that day's longest sleep for
 * the header texts. loadSleepItems walks the user's days matching the date, then every sleep of
 * each day, and for each sleep formats its duration, time range and per-stage minutes into a
 * SleepSummaryItem. The duration, score, start and end getters read the longest sleep, so
 * loadSleepItems must first have found at least one sleep.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.SleepStateStats;
import com.ixdevia.iwan2.common.server.SleepStateSummary;
import com.ixdevia.iwan2.common.server.UserManager;
import com.ixdevia.iwan2.module.sleep.adapter.SleepSummaryItem;
import com.ixdevia.iwan2.util.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SleepWeekStats {
    private Context context;
    private DatabaseHelper databaseHelper;
    public Date date;
    private Dao<Day, Integer> dayDao;
    private Dao<Sleep, Integer> sleepDao;
    /**
     * Longest sleep seen by loadSleepItems; it is not reset between calls, so it holds the longest
     * across every call on this instance.
     */
    public  Sleep sleep;
    private Dao<SleepState, Integer> sleepStateDao;

    public SleepWeekStats(Context context , DatabaseHelper databaseHelper, Date date){
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.dayDao = databaseHelper.getDayDao();
        this.sleepDao = databaseHelper.getSleepDao();
        this.sleepStateDao = databaseHelper.getSleepStateDao();
        this.date = date;
    }

    public String getDateText(){
        return new SimpleDateFormat("yyyy-MM-dd E").format(date);
    }

    public ArrayList<SleepSummaryItem> loadSleepItems() throws SQLException{
        ArrayList<SleepSummaryItem> weekItems = new ArrayList<SleepSummaryItem>();
        UserManager userManager = new UserManager(context,databaseHelper);
        User user = userManager. getCurrentUser();
        // Without a current user the result is an empty list, not null.
        if(user==null)return weekItems;
        Day dayFilter = new Day();
        dayFilter.setUser(user);
        dayFilter.setDate(date);
        // Matches days on the fields set in the filter, here user and date.
        List<Day> dayLst = dayDao.queryForMatchingArgs(dayFilter);
        for (Day dayObj : dayLst) {
            Sleep sleepFilter = new Sleep();
            sleepFilter.setDay(dayObj);
            List<Sleep> sleepLst = sleepDao.queryForMatchingArgs(sleepFilter);
            Iterator<Sleep> sleepIterator = sleepLst.iterator();
            while (sleepIterator.hasNext()) {
                Sleep sleep = sleepIterator.next();
                // A null duration counts as 0 and only a strictly longer sleep replaces the
                // current one, so of two equal sleeps the first found is kept.
                if(this.sleep == null){
                    this.sleep = sleep;
                }else{
                    int max = this.sleep. getTotalDuration() == null?0:this.sleep. getTotalDuration();
                    int current =sleep. getTotalDuration() == null?0: sleep. getTotalDuration();
                    if(max < current)
                        this.sleep = sleep;
                    }
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                SleepSummaryItem item = new SleepSummaryItem();
                // The item joins the list before its fields are filled; if its stage minutes sum
                // to zero it is removed again below.
                weekItems.add(item);
                item. duration = DateUtil.formatDuration(sleep.getTotalDuration() == null?0: sleep . getTotalDuration());
                item. range = format.format( sleep. getStartTime()) + "~" + format.format( sleep. getEndTime());
                int tempWake = 0;
                int summaryTotal = 0;
                List<SleepStateSummary> summaries = new SleepStateStats(context, databaseHelper).querySummary(sleep);
                for (SleepStateSummary summary: summaries){
                    // Adds every state's minutes, null as 0, to tell whether this sleep has any
                    // stage data.
                    summaryTotal = summaryTotal + (summary.minutes == null?0:summary.minutes);
                    String value = DateUtil.formatDuration(summary.minutes);
                    switch (SleepState.State.valueOf(summary.state)){
                    case shallow:
                        item. shallow = value;
                        break;
                    case deep:
                        item. deep = value;
                        break;
                    case dream:
                        item. dream = value;
                        break;
                    // insleep and wake minutes are summed into one wake total, formatted once all
                    // summaries are read.
                    case insleep:
                    case wake:
                        tempWake += summary.minutes;
                        break;
                }
            }
            item. wakeup = DateUtil.formatDuration(tempWake);
            // A sleep with no stage minutes gets no item but can still be kept as the longest
            // sleep.
            if(summaryTotal == 0)weekItems.remove(item);
        }
    }
    return weekItems;
}

    public String getDurationText(){
        // Needs sleep to be set, as loadSleepItems does when it finds a record.
        return DateUtil.formatDuration(sleep. getTotalDuration());
    }

    public String getScoreText(){
    	DecimalFormat df  = new DecimalFormat("0");
        // Pattern 0 prints the score as a whole number.
        return df.format( sleep. getScore());
    }

    public String getStartText(){
        return new SimpleDateFormat("HH:mm").format( sleep.getStartTime());
    }

    public String getEndText(){
        return new SimpleDateFormat("HH:mm").format( sleep.getEndTime());
    }

}
