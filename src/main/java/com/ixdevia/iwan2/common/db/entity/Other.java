/*
 * Stores settings as key-value rows. The type enum is the key and the value is a free String, with
 * one row per user and type. A null user marks a global setting. The table is in USER_TABLES, so
 * cleanTable removes global rows as well as per-user ones.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 键值配置，每个用户每种类型一行；全局配置没有用户
 */
@DatabaseTable
public class Other extends BaseDaoEnabled<Other, Integer> {

	public static final String TABLE = Other.class.getSimpleName();
	public static final String ID = "id";
	/**
	 * Names the sync column, which takes the field name by default, so it can be used in query
	 * builders.
	 */
	public static final String SYNC = "sync";

	/**
	 * 配置类型，按枚举名存储
	 */
	public enum Type {
		/**
		 * Rows store the constant's name, so reordering the constants is harmless. Renaming or
		 * removing a constant leaves existing rows holding a name that no longer maps.
		 */
		sleepAim, sportAim, alarm, caller, music, sedentary, SlpTime, sedentaryToBand, notificationToggle, handsUp, isFirst,
		currentGain, watchNc, bleConnectParam, bleConnectParamTest, intelParam1, dfuParam1, netChannel, gainEventVer,
		notification, netEf32Ver, netNodicVer, netEf32Expain, netNodicExpain
	}

	@DatabaseField(generatedId = true)
	private Integer id;

	// 用户，全局配置为空
	@DatabaseField(foreign = true)
	private User user;

	@DatabaseField
	private Type type;

	/**
	 * Stored as text for every type, so each caller parses it according to the type.
	 */
	@DatabaseField
	private String value;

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

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getSync() {
		return sync;
	}

	public void setSync(Boolean sync) {
		this.sync = sync;
	}
}
