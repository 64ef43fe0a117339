/*
 * Builds a SportPoint from a row whose column 0 is a monthly average step count and whose column 1
 * is a day date.
 */
package com.ixdevia.iwan2.module.sport.stats;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;

import java.util.Date;

class YearlySportRowMapper implements RawRowMapper<SportPoint> {

	final YearlySportLoader loader;

	YearlySportRowMapper(YearlySportLoader loader) {
		this.loader = loader;
	}

	@Override
	public SportPoint mapRow(String[] columnNames, String[] result) {
		return mapRecord(columnNames, result);
	}

	public SportPoint mapRecord(String[] columnNames, String[] result) {
		int i = 0;
		final SportPoint point = new SportPoint();
		point.date = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(result[++i])));
		// The average arrives as decimal text and is rounded to the nearest step, so "7523.6"
		// becomes 7524; i is 1 here, so i - 1 reads column 0.
		point.stepCount = Math.round(Float.valueOf(result[i - 1]));
		return point;
	}
}
