/*
 * Holds one body-motion sample during a Sleep, as a time and an integer value.
 * Sleep.getSleepMotions reads these rows through the sleep foreign key. The time goes through
 * DateWithoutDSTConverter.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 睡眠中的体动点
 */
@DatabaseTable
public class SleepMotion extends BaseDaoEnabled<SleepMotion, Integer> {

	public static final String TABLE = SleepMotion.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Holds only the Sleep id, which is what the parent's lazy collection filters on.
	 */
	@DatabaseField(foreign = true)
	private Sleep sleep;

	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date time;

	/**
	 * Boxed, so null when unset. No range is checked here.
	 */
	@DatabaseField
	private Integer value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Sleep getSleep() {
		return sleep;
	}

	public void setSleep(Sleep sleep) {
		this.sleep = sleep;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
}
