/*
 * Builds a SportPoint from a row whose column 0 is the day's step sum and whose column 1 is the
 * day date.
 */
package com.ixdevia.iwan2.module.sport.stats;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;

import java.util.Date;

class MonthlySportRowMapper implements RawRowMapper<SportPoint> {

	final MonthlySportLoader loader;

	MonthlySportRowMapper(MonthlySportLoader loader) {
		this.loader = loader;
	}

	@Override
	public SportPoint mapRow(String[] columnNames, String[] result) {
		return mapRecord(columnNames, result);
	}

	public SportPoint mapRecord(String[] columnNames, String[] result) {
		int i = 0;
		final SportPoint point = new SportPoint();
		// ++i makes i equal to 1, so the date comes from column 1 and the next line's i - 1 reads
		// the sum in column 0.
		point.date = new Date(DateWithoutDSTConverter.millisecondWithDST(Long.valueOf(result[++i])));
		point.stepCount = Integer.valueOf(result[i - 1]);
		return point;
	}
}
