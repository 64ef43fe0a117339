/*
 * Maps one row of the 15-minute grouped query to a Sport and adds its steps to the owning
 * DailySportLoader's stepCount, so the loader's total is complete only once every row has been
 * mapped.
 */
package com.ixdevia.iwan2.module.sport.stats;

import com.ixdevia.iwan2.common.db.entity.Sport;
import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;
import dolphin.tools.util.HexUtil;

import java.util.Date;

class DaySportRowMapper implements RawRowMapper<Sport> {

	final DailySportLoader loader;

	DaySportRowMapper(DailySportLoader loader) {
		this.loader = loader;
	}

	@Override
	public Sport mapRow(String[] columnNames, String[] result) {
		return mapSport(columnNames, result);
	}

	public Sport mapSport(String[] columnNames, String[] result) {
		int i = 0;
		String startTime = result[i++];
		String stepCount = result[i++];
		String distance = result[i++];
		String aerobics = result[i++];
		String calorie = result[i++];

		Sport sport = new Sport();
		// startTime is parsed as a long, and non-numeric text throws NumberFormatException; empty
		// step, distance and calorie columns become 0, and aerobics is true only for the exact
		// text "1".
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
		loader.stepCount += sport.getStepCount();
		return sport;
	}
}
