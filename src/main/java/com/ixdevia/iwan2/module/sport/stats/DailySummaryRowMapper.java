/*
 * Turns each row of the daily summary query into a Sport and adds the bucket's steps and distance
 * to the owning DailySportSummary. Steps also count toward activeSteps, but only for buckets above
 * 1000 steps.
 */
package com.ixdevia.iwan2.module.sport.stats;

import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;
import dolphin.tools.util.HexUtil;

import java.util.Date;

class DailySummaryRowMapper implements RawRowMapper<Sport> {

	final DailySportSummary summary;

	DailySummaryRowMapper(DailySportSummary summary) {
		this.summary = summary;
	}

	@Override
	public Sport mapRow(String[] columnNames, String[] result) {
		return mapSport(columnNames, result);
	}

	public Sport mapSport(String[] columnNames, String[] result) {
		int i = 0;
		// Columns are read by position in the query's select order: startTime, step sum, distance
		// sum, averaged aerobics, calorie sum; empty values become 0 or false.
		String startTime = result[i++];
		String stepCount = result[i++];
		String distance = result[i++];
		String aerobics = result[i++];
		String calorie = result[i++];

		Sport sport = new Sport();
		sport.setStartTime(new Date(DateWithoutDSTConverter
				.millisecondWithDST(Long.valueOf(startTime))));
		sport.setStepCount(HexUtil.isEmpty(stepCount) ? 0 : Integer
				.valueOf(stepCount));
		sport.setDistance(HexUtil.isEmpty(distance) ? 0 : Integer
				.valueOf(distance));
		sport.setAerobics(HexUtil.isEmpty(aerobics) ? false : "1"
				.equals(aerobics));
		sport.setCalorie(HexUtil.isEmpty(calorie) ? 0 : Float
				.valueOf(calorie));
		summary.stepCount += sport.getStepCount();
		// A bucket of exactly 1000 steps does not count as active; a bucket of 1001 does, and adds
		// all 1001.
		if(sport.getStepCount() > 1000){
			summary.activeSteps += sport.getStepCount();
		}
		summary.distance += sport.getDistance();
		return sport;
	}
}
