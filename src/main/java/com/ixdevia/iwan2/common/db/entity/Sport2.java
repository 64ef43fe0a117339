/*
 * Records one real-time exercise segment under a Day: start and end times, distance, calories,
 * mode, steps and a sync flag. The detail points are RtMotionDetail rows that reference this
 * segment and are read through the lazy heartRates collection. Day has no collection for these
 * segments, so they are looked up through the Sport2 DAO.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 实时运动的一段，详细点在RtMotionDetail
 */
@DatabaseTable
public class Sport2 extends BaseDaoEnabled<Sport2, Integer> {

	public static final String TABLE = Sport2.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Holds only the Day id. A loaded segment's Day has just its id set unless it is refreshed.
	 */
	@DatabaseField(foreign = true)
	private Day day;

	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date startTime;

	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date endTime;

	// 距离（米）
	@DatabaseField
	private Integer distance;

	@DatabaseField
	private Float calorie;

	// 运动模式
	@DatabaseField
	private Integer mode;

	@DatabaseField
	private Integer stepCount;

	// 同步状态，默认为false
	@DatabaseField(defaultValue = "0")
	private Boolean sync;

	// 心率与步数详细点
	@ForeignCollectionField(eager = false)
	private ForeignCollection<RtMotionDetail> heartRates;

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

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Float getCalorie() {
		return calorie;
	}

	public void setCalorie(Float calorie) {
		this.calorie = calorie;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Integer getStepCount() {
		return stepCount;
	}

	public void setStepCount(Integer stepCount) {
		this.stepCount = stepCount;
	}

	/**
	 * Boxed Boolean, so it is null on a new object until set.
	 */
	public Boolean getSync() {
		return sync;
	}

	public void setSync(Boolean sync) {
		this.sync = sync;
	}

	/**
	 * This is the lazy RtMotionDetail collection. It is non-null only on a Sport2 loaded through a
	 * DAO, and it queries on each iteration.
	 */
	public ForeignCollection<RtMotionDetail> getHeartRates() {
		return heartRates;
	}
}
