/*
 * Totals, for each state value, the minutes covered by one sleep's state rows with a grouped raw
 * SQL query, and maps each group to a SleepStateSummary through SummaryRowMapper.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.entity.SleepState;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.List;

/** 按睡眠状态统计一次睡眠的总时长（分钟） */
public class SleepStateStats {
        
    private Context context;
    private DatabaseHelper databaseHelper;
    
    private Dao<SleepState, Integer> sleepStateDao;
    
    public SleepStateStats(Context context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        sleepStateDao = this.databaseHelper.getSleepStateDao();
    }
    
    
    public List<SleepStateSummary> querySummary(Sleep sleep) throws SQLException {
        StringBuilder query = new StringBuilder(); 
        // endTime-startTime is in milliseconds and /60000 gives whole minutes for integer columns;
        // e.g. two rows of one state lasting 1800000 and 2700000 ms give 4500000/60000 = 75. The
        // column order, minutes then state, must match SummaryRowMapper's indexes.
        query.append("select ")
        .append("(sum(endTime-startTime))/60000,state")
        .append(" from ").append(SleepState.TABLE)
        .append(" where ")
        .append("sleep_id = '").append(sleep.getId()).append("'")
        .append(" group by state");
        GenericRawResults<SleepStateSummary> dataResults = sleepStateDao.queryRaw(query.toString(), new SummaryRowMapper());
        // getResults reads every row; a sleep with no states gives an empty list.
        return dataResults.getResults();
    }
}
