/*
 * Builds Sport2 objects from raw query rows whose columns come in the order id, start time, end
 * time. Times arrive as millisecond text and pass through
 * DateWithoutDSTConverter.millisecondWithDST before becoming Dates.
 */
package com.ixdevia.iwan2.common.server;

import com.ixdevia.iwan2.common.db.entity.Sport2;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;
import dolphin.tools.util.HexUtil;

import java.util.Date;

/** 把原始查询的一行(id,startTime,endTime)映射为Sport2 */
class SportRowMapper implements RawRowMapper<Sport2> {

	@Override
	public Sport2 mapRow(String[] columnNames, String[] columnValues) {
		Sport2 sport = new Sport2();
		sport.setId(Integer.valueOf(columnValues[0]));
		// A time column that HexUtil.isEmpty judges empty leaves that time unset, so Long.valueOf
		// never sees it.
		if (!HexUtil.isEmpty(columnValues[1])) {
			sport.setStartTime(new Date(DateWithoutDSTConverter
					.millisecondWithDST(Long.valueOf(columnValues[1]))));
		}
		if (!HexUtil.isEmpty(columnValues[2])) {
			sport.setEndTime(new Date(DateWithoutDSTConverter
					.millisecondWithDST(Long.valueOf(columnValues[2]))));
		}
		return sport;
	}
}
