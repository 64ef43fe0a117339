/*
 * Records step data for one period of a Day: a start time, a step count, a distance in metres, an
 * aerobic flag and calories. Day.getSports lists these rows through the day foreign key. Unlike
 * Sport2, there is no sync flag and no end time.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 计步数据，一段时间一行
 */
@DatabaseTable
public class Sport extends BaseDaoEnabled<Sport, Integer> {

	public static final String TABLE = Sport.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Stores only the Day id. This is the column Day's sports collection queries on.
	 */
	@DatabaseField(foreign = true)
	private Day day;

	// 开始时间，去除夏令时偏移后存储
	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date startTime;

	/**
	 * Boxed Integer, so it is null when unset. Callers that sum the field must handle that.
	 */
	@DatabaseField
	private Integer stepCount;

	// 距离（米）
	@DatabaseField
	private Integer distance;

	// 是否有氧
	@DatabaseField
	private Boolean aerobics;

	/**
	 * No unit is declared for this value in the code here.
	 */
	@DatabaseField
	private Float calorie;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Integer getStepCount() {
		return stepCount;
	}

	public void setStepCount(Integer stepCount) {
		this.stepCount = stepCount;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Boolean getAerobics() {
		return aerobics;
	}

	public void setAerobics(Boolean aerobics) {
		this.aerobics = aerobics;
	}

	public Float getCalorie() {
		return calorie;
	}

	public void setCalorie(Float calorie) {
		this.calorie = calorie;
	}
}
