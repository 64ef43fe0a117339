/*
 * Queries the current user's per-day sleep totals over a date range together with the user's sleep
 * aim. querySleepList stores the range in calendars, runs a raw SQL sum of sleep durations grouped
 * by day, maps each row through SleepRowMapper and replaces sleepAim with the stored aim when one
 * exists. Rows come back ordered by day date.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepMonthStats {
    /**
     * Sleep goal in hours; it stays 8 unless querySleepList finds a stored aim.
     */
    public  Double sleepAim = 8D ;
    private Context context;
    private DatabaseHelper databaseHelper;
    private Dao<Sleep, Integer> sleepDao;
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    /**
     * Index 0 holds the range end and index 1 its start; the constructor sets a span reaching 30
     * days back from end, and querySleepList overwrites both.
     */
    public Calendar[] calendars;
    public SleepMonthStats(Context context , DatabaseHelper databaseHelper, Date end){
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.sleepDao = databaseHelper. getSleepDao();
        this.calendars = new Calendar[]{Calendar.getInstance(), Calendar.getInstance()};
        this.calendars[0].setTime(end);
        this.calendars[1].setTime(this.calendars[0].getTime());
        this.calendars[1].add(Calendar.DAY_OF_MONTH, -30);
    }
    public List<SleepRecord> querySleepList(Date begin , Date end )  throws SQLException{
        calendars[0].setTime(end);
        calendars[1].setTime(begin);
        UserManager userManager = new UserManager(context,databaseHelper);
        User user = userManager. getCurrentUser();
        // Without a current user, null is returned rather than an empty list.
        if (user == null) return null;
        // The range bounds are written into the SQL as DST-free millisecond values and between
        // includes both ends, while the user id is bound as the only parameter. Each row carries
        // one day's summed sleep duration with the date, start and end time of that grouped row.
        StringBuilder sql = new StringBuilder()
            .append("select sum(totalDuration),date,startTime,endTime").append(" from ")
            .append(Sleep.TABLE).append(" s,").append(Day.TABLE).append(" d where ")
            .append("s.day_id = d.id").append(" and ")
             .append("d.date between '").append(DateWithoutDSTConverter.millisecondWithoutDST(begin. getTime())).append("' and '").append(DateWithoutDSTConverter.millisecondWithoutDST(end. getTime())).append("'").append(" and ")
            .append("d.user_id=?")
            .append(" group by d.id order by d.date");
        GenericRawResults<SleepRecord> results = sleepDao.queryRaw(sql.toString(),  new SleepRowMapper(this), String.valueOf(user.getId()));
        OtherManager manager = new OtherManager(context ,  databaseHelper);
        Other other = manager.findOther(user, Other.Type.sleepAim);
        if (other !=  null){
            // The stored minutes are divided by 60, so "480" gives 8.0 hours. Double.valueOf throws on
            // non-numeric text. Without a stored aim, the previous value stays.
            sleepAim =  Double. valueOf(other.getValue())/60;
        }
        // getResults reads every row into a list at once.
        return results.getResults();
    }
}
