/*
 * Records one coin award attached to a Day. eventCode links to GainEvent.code by value only, with
 * no foreign key, so the database does not enforce that the code exists. time is a String, so no
 * date converter applies to it, unlike the Date fields in the other entities.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 某天获得的一笔金币
 */
@DatabaseTable
public class Gain extends BaseDaoEnabled<Gain, Integer> {

	public static final String TABLE = Gain.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Stores only the Day id, and it feeds Day.getGains.
	 */
	@DatabaseField(foreign = true)
	private Day day;

	// 金币数
	@DatabaseField
	private Integer count;

	// 金币获得方式，对应GainEvent的code
	@DatabaseField
	private String eventCode;

	// 获得时间
	@DatabaseField
	private String time;

	@DatabaseField
	private String typeCode;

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

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
