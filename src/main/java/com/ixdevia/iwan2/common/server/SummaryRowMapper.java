/*
 * Maps a grouped row from SleepStateStats' query to a SleepStateSummary, reading minutes from
 * column 0 and state from column 1 by position.
 */
package com.ixdevia.iwan2.common.server;

import com.j256.ormlite.dao.RawRowMapper;

/** 把按状态统计的一行映射为SleepStateSummary */
 class SummaryRowMapper implements RawRowMapper<SleepStateSummary> {

    @Override
    public SleepStateSummary mapRow(String[] columnNames, String[] columnValues) {
        return mapSummary(columnNames, columnValues);
    }
    
    //(sum(endTime-startTime)),state
    public SleepStateSummary mapSummary(String[] columnNames, String[] columnValues) {
        SleepStateSummary summary = new SleepStateSummary();
        summary.state = columnValues[1];
        // Integer.valueOf throws NumberFormatException if the sum is null or not an integer
        // string.
        summary.minutes = Integer.valueOf(columnValues[0]);
        return summary;
    }
    
}
