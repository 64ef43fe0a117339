package com.ixdevia.iwan2.module.sport.stats;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;

import java.util.Date;

class WeeklySportRowMapper implements RawRowMapper<SportPoint> {

	final WeeklySportLoader loader;

	WeeklySportRowMapper(WeeklySportLoader loader) {
		this.loader = loader;
	}

	@Override
	public SportPoint mapRow(String[] columnNames, String[] result) {
		return mapRecord(columnNames, result);
	}

	/**
	 * Reads the day date from column 1 first, then the step sum from column 0. The week key in
	 * column 2 is ignored.
	 */
	public SportPoint mapRecord(String[] columnNames, String[] result) {
		int i = 0;
		final SportPoint point = new SportPoint();
		point.date = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(result[++i])));
		point.stepCount = Integer.valueOf(result[i - 1]);
		return point;
	}
}
