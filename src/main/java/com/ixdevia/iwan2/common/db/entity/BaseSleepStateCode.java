/*
 * Stores one integer code belonging to a BaseSleepState, linked to it by a foreign key. The class
 * is listed in neither of DatabaseHelper's table arrays.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * BaseSleepState的一个状态编码
 */
@DatabaseTable
public class BaseSleepStateCode extends BaseDaoEnabled<BaseSleepStateCode, Integer> {

	public static final String TABLE = BaseSleepStateCode.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Only the parent's id is stored in this column. On a row read from the database, this object
	 * has just its id filled unless it is refreshed.
	 */
	@DatabaseField(foreign = true)
	private BaseSleepState sleepState;

	@DatabaseField
	private Integer code;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public BaseSleepState getSleepState() {
		return sleepState;
	}

	public void setSleepState(BaseSleepState sleepState) {
		this.sleepState = sleepState;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
}
