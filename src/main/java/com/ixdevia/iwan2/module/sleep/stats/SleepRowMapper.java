/*
 * Maps one row of the month sleep query into a SleepRecord, logging column names and values first;
 * columns are read by position as summed duration, day date, start time and end time.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;
import dolphin.tools.util.TraceLog;

import java.util.Date;

class SleepRowMapper implements RawRowMapper {
	final SleepMonthStats owner;

	SleepRowMapper(SleepMonthStats owner) {
		this.owner = owner;
	}

	@Override
	public Object mapRow(String[] columnNames, String[] resultColumns) {
		return mapSleepRow(columnNames, resultColumns);
	}

	public SleepRecord mapSleepRow(String[] columnNames, String[] resultColumns) {
		TraceLog.log("睡眠统计月数据");
		TraceLog.log(JSON.toJSONString(columnNames));
		TraceLog.log(JSON.toJSONString(resultColumns));
		SleepRecord sleepRecord = new SleepRecord();
		// Stored values lack DST, so millisecondWithDST converts them back before each Date is
		// built.
		sleepRecord.date = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(resultColumns[1])));
		sleepRecord.startTime = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(resultColumns[2])));
		sleepRecord.endTime = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(resultColumns[3])));
		// A null sum becomes 0 minutes.
		if (resultColumns[0] == null) {
			sleepRecord.minutes = 0;
		} else {
			sleepRecord.minutes = Integer.valueOf(resultColumns[0]);
		}
		return sleepRecord;
	}
}
