/*
 * Builds a Sleep from a raw row whose columns are id, startTime and endTime in that order,
 * ignoring column names. Time columns hold DST-shifted milliseconds, so millisecondWithDST
 * restores them as DateWithoutDSTConverter does on ORM reads.
 */
package com.ixdevia.iwan2.common.server;

import com.ixdevia.iwan2.common.db.entity.Sleep;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;
import dolphin.tools.util.HexUtil;

import java.util.Date;

/** 把原始查询的一行(id,startTime,endTime)映射为Sleep */
 class SleepRowMapper implements RawRowMapper<Sleep> {

    @Override
    public Sleep mapRow(String[] columnNames, String[] columnValues) {
        return mapSleep(columnNames, columnValues);
    }
    
    public Sleep mapSleep(String[] columnNames, String[] columnValues) {
        Sleep sleep = new Sleep();
        // Integer.valueOf throws if the id column is null or not numeric.
        sleep.setId(Integer.valueOf(columnValues[0]));
        // When HexUtil.isEmpty reports the column empty, that time stays unset; e.g. 996400000
        // with a one-hour saving becomes Date(1000000000).
        if (!HexUtil.isEmpty(columnValues[1])) {
            sleep.setStartTime(new Date(DateWithoutDSTConverter
                    .millisecondWithDST(Long.valueOf(columnValues[1]))));
        }

        if (!HexUtil.isEmpty(columnValues[2])) {
            sleep.setEndTime(new Date(DateWithoutDSTConverter
                    .millisecondWithDST(Long.valueOf(columnValues[2]))));
        }
        return sleep;
    }

}
