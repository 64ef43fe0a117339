/*
 * Holds one heart-rate test result: a time, a value and a sync flag. Unlike HeartRate, it hangs
 * directly off User rather than off a Sleep or Day. The table is in USER_TABLES, so cleanTable
 * empties it.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 一次心率测试结果
 */
@DatabaseTable
public class HeartTest extends BaseDaoEnabled<HeartTest, Integer> {

	public static final String TABLE = HeartTest.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Holds only the user id. A loaded object's User is not filled beyond that unless it is
	 * refreshed.
	 */
	@DatabaseField(foreign = true)
	private User user;

	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date time;

	@DatabaseField
	private Integer value;

	// 同步状态，默认为false
	@DatabaseField(defaultValue = "0")
	private Boolean sync;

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

	/**
	 * Boxed Boolean. It is null on an object created in Java until set.
	 */
	public Boolean getSync() {
		return sync;
	}

	public void setSync(Boolean sync) {
		this.sync = sync;
	}
}
