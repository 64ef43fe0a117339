/*
 * Loads, for the current user, one row per stored day between two dates. Each row has that day's
 * summed sleep minutes and its start and end times. The constructor presets dateRange to the seven
 * days ending at the given date. loadHistory overwrites that range with the requested one, runs
 * one raw query mapped by SleepRangeRowMapper and updates sleepAim as a side effect.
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

public class SleepRangeLoader {
  private Context context;
  private DatabaseHelper dbHelper;
  private Dao<Sleep, Integer> sleepDao;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

  /**
   * Index 0 is the end of the range and index 1 its start.
   */
  public Calendar[] dateRange;
  public Double sleepAim = 8d;

  public SleepRangeLoader(Context context, DatabaseHelper dbHelper, Date currentDate) {
    this.context = context;
    this.dbHelper = dbHelper;
    this.sleepDao = dbHelper.getSleepDao();
    this.dateRange = new Calendar[] { Calendar.getInstance(), Calendar.getInstance() };
    this.dateRange[0].setTime(currentDate);
    this.dateRange[1].setTime(dateRange[0].getTime());
    this.dateRange[1].add(Calendar.DAY_OF_MONTH, -7);
  }
  
  /**
   * Returns null when there is no current user. dateRange is set before that check, so it always
   * reflects the last requested range.
   */
  public List<SleepRecord> loadHistory(Date startDate, Date endDate) throws SQLException {
    List<SleepRecord> items = null;
    dateRange[0].setTime(endDate);
    dateRange[1].setTime(startDate);
    
    UserManager userManager = new UserManager(context, dbHelper);
    User currentUser = userManager.getCurrentUser();
    if(currentUser==null){
      return items;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("select sum(totalDuration),date,startTime,endTime");
    sb.append(" from " + Sleep.TABLE + " s," + Day.TABLE + " d");
    // Both bounds go through millisecondWithoutDST to match how day dates are stored, and between
    // includes both ends.
    sb.append(" where s.day_id = d.id and d.date between '" + DateWithoutDSTConverter.millisecondWithoutDST(startDate.getTime()) + "' and '" + DateWithoutDSTConverter.millisecondWithoutDST(endDate.getTime()) + "'");
    // Grouping by day id sums every sleep record of a day into one row, with days ordered oldest
    // first.
    sb.append(" and d.user_id='" + currentUser.getId() + "' group by d.id order by d.date");
    GenericRawResults<SleepRecord> rawResults = sleepDao.queryRaw(sb.toString(), new SleepRangeRowMapper(this));
    
    Other sleepAim = new OtherManager(context, dbHelper).findOther(currentUser, Other.Type.sleepAim);
    if (sleepAim != null) {
      // The stored aim is in minutes: 480 gives 8 hours, the same as the default. The default stays when no aim
      // is set.
      this.sleepAim = Double.valueOf(sleepAim.getValue()) / 60;
    }
    items = rawResults.getResults();
    return items;
  }
}
