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
	public Object mapRow(String[] strings, String[] strings1) {
		return mapSleepRow(strings, strings1);
	}

	public SleepRecord mapSleepRow(String[] strings, String[] strings1) {
		TraceLog.log("睡眠统计月数据");
		TraceLog.log(JSON.toJSONString(strings));
		TraceLog.log(JSON.toJSONString(strings1));
		SleepRecord sleepRecord = new SleepRecord();
		// The value order follows the select: 0 sum, 1 date, 2 startTime, 3 endTime. Stored times
		// are converted back with DST.
		sleepRecord.date = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(strings1[1])));
		sleepRecord.startTime = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(strings1[2])));
		sleepRecord.endTime = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(strings1[3])));
		// sum yields null when no duration is present; that becomes 0.
		if (strings1[0] == null) {
			sleepRecord.minutes = 0;
		} else {
			sleepRecord.minutes = Integer.valueOf(strings1[0]);
		}
		return sleepRecord;
	}
}
