/*
 * One row per user and day. Sport and Gain rows point to a Day by foreign key and can be reached
 * through its lazy collections. Sleep and Sport2 also reference Day, but have no collection here,
 * so they are found through their own DAOs. The date goes through DateWithoutDSTConverter.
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
 * 用户某一天的数据，运动、睡眠、金币都挂在这一天上
 */
@DatabaseTable
public class Day extends BaseDaoEnabled<Day, Integer> {

	public static final String TABLE = Day.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	// 用户
	@DatabaseField(foreign = true)
	private User user;

	// 日期（当天零点），去除夏令时偏移后存储
	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date date;

	// 当天金币上限
	@DatabaseField
	private Integer maxGain;

	/**
	 * Non-eager, so the collection is filled only on a Day read through a DAO, and each iteration
	 * runs a query. Iterating it partway without closing the iterator leaves the query open.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<Sport> sports;

	/**
	 * Gain rows for this day, lazy in the same way as sports. maxGain is not checked against these
	 * counts anywhere here.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<Gain> gains;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Integer getMaxGain() {
		return maxGain;
	}

	public void setMaxGain(Integer maxGain) {
		this.maxGain = maxGain;
	}

	public ForeignCollection<Sport> getSports() {
		return sports;
	}

	public ForeignCollection<Gain> getGains() {
		return gains;
	}
}
