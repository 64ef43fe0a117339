/*
 * Describes one sleep session under a Day: start and end times, total minutes, a score and a sync
 * flag. SleepState, HeartRate and SleepMotion rows point to it by foreign key, and the three lazy
 * collections read them. Each time field goes through DateWithoutDSTConverter.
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
 * 一次睡眠，状态、心率和体动挂在其下
 */
@DatabaseTable
public class Sleep extends BaseDaoEnabled<Sleep, Integer> {

	public static final String TABLE = Sleep.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Stores only the Day id. Day has no collection for sleeps, so sleeps for a day are found
	 * through the Sleep DAO.
	 */
	@DatabaseField(foreign = true)
	private Day day;

	// 入睡时间，去除夏令时偏移后存储
	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date startTime;

	// 醒来时间
	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date endTime;

	// 总时长（分钟）
	@DatabaseField
	private Integer totalDuration;

	// 睡眠评分
	@DatabaseField
	private Float score;

	// 同步状态，默认为false
	@DatabaseField(defaultValue = "0")
	private Boolean sync;

	/**
	 * Lazy, so it is non-null only on a Sleep loaded through a DAO. Each iteration queries the
	 * SleepState table.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<SleepState> sleepStates;

	/**
	 * HeartRate rows whose sleep column holds this id, fetched on iteration.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<HeartRate> heartRates;

	/**
	 * SleepMotion rows for this sleep, fetched on iteration in the same way.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<SleepMotion> sleepMotions;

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

	/**
	 * Stored as its own column. It is not derived from startTime and endTime anywhere here.
	 */
	public Integer getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(Integer totalDuration) {
		this.totalDuration = totalDuration;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	/**
	 * Boxed Boolean, so null until set on a new object.
	 */
	public Boolean getSync() {
		return sync;
	}

	public void setSync(Boolean sync) {
		this.sync = sync;
	}

	public ForeignCollection<SleepState> getSleepStates() {
		return sleepStates;
	}

	public ForeignCollection<HeartRate> getHeartRates() {
		return heartRates;
	}

	public ForeignCollection<SleepMotion> getSleepMotions() {
		return sleepMotions;
	}
}
