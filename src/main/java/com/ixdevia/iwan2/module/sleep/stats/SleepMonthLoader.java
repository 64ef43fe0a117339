/*
 * Loads, for the current user, the average daily sleep total for each calendar month, along with
 * the user's sleep aim in hours. The constructor sets dateRange to a one-year window ending at the
 * given date. loadMonthlyAverages runs one raw SQL query through the sleep DAO and maps each row
 * with SleepMonthRowMapper. It also updates sleepAim as a side effect, so callers should read
 * sleepAim after the load.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.OtherManager;
import com.ixdevia.iwan2.common.server.UserManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepMonthLoader {
  private Context context;
  private DatabaseHelper dbHelper;
  private Dao<Sleep, Integer> sleepDao;

  /**
   * Index 0 holds the given date and index 1 the same instant one year earlier.
   */
  public Calendar[] dateRange;
  /**
   * Sleep target in hours. It stays 8 unless a load finds a stored aim.
   */
  public Double sleepAim = 8d;

  public SleepMonthLoader(Context context, DatabaseHelper dbHelper, Date currentDate) {
    this.context = context;
    this.dbHelper = dbHelper;
    this.sleepDao = dbHelper.getSleepDao();
    this.dateRange = new Calendar[] { Calendar.getInstance(), Calendar.getInstance() };
    this.dateRange[0].setTime(currentDate);
    this.dateRange[1].setTime(dateRange[0].getTime());
    this.dateRange[1].add(Calendar.YEAR, -1);
  }

  /**
   * Returns null when there is no current user. Otherwise it returns one row per month with data,
   * in ascending date order.
   */
  public List<SleepMonthAverage> loadMonthlyAverages() throws SQLException {
    List<SleepMonthAverage> items = null;

    UserManager userManager = new UserManager(context, dbHelper);
    User currentUser = userManager.getCurrentUser();
    if(currentUser==null){
      return items;
    }
    // average of the daily sleep totals, grouped by calendar month
    StringBuilder sb = new StringBuilder();
    // The inner query sums totalDuration per day date for the user's days, and the outer query
    // averages those daily sums per month.
    sb.append("select avg(duration),date");
    sb.append(" from (select sum(totalDuration) duration,date date"
        + " from "+Sleep.TABLE+" s,"+Day.TABLE+" d where s.day_id = d.id"
        + " and d.user_id='"+currentUser.getId()+"'"
        + " group by d.date)");
    // Day dates are milliseconds, so they are divided by 1000 for SQLite's unixepoch modifier;
    // every day of one local month yields the same %Y%m key.
    sb.append(" group by strftime('%Y%m',date/1000,'unixepoch','localtime')");
    // In a grouped row, date comes from one of the group's days, so the returned date lies inside
    // the month rather than at its start.
    sb.append(" order by date");
    GenericRawResults<SleepMonthAverage> rawResults = sleepDao.queryRaw(sb.toString(), new SleepMonthRowMapper(this));
    
    Other sleepAim = new OtherManager(context, dbHelper).findOther(currentUser, Other.Type.sleepAim);
    if (sleepAim != null) {
      // The stored aim is in minutes: 480 gives 8 hours, the same as the default.
      this.sleepAim = Double.valueOf(sleepAim.getValue()) / 60;
    }
    // getResults pulls every row through the mapper at once, after the aim has already been
    // updated.
    items = rawResults.getResults();
    return items;
  }
}
