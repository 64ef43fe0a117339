/*
 * Holds one coin rule: a code with a Chinese and an English message. Gain rows refer to it by code
 * value. It is in TABLES but not in USER_TABLES, so it survives cleanTable.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 金币规则：获得方式编码及中英文说明
 */
@DatabaseTable
public class GainEvent extends BaseDaoEnabled<GainEvent, Integer> {

	public static final String TABLE = GainEvent.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * This is matched by value against Gain.eventCode. No index or unique constraint is declared
	 * on it.
	 */
	@DatabaseField
	private String code;

	@DatabaseField
	private String cnMsg;

	@DatabaseField
	private String enMsg;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCnMsg() {
		return cnMsg;
	}

	public void setCnMsg(String cnMsg) {
		this.cnMsg = cnMsg;
	}

	public String getEnMsg() {
		return enMsg;
	}

	public void setEnMsg(String enMsg) {
		this.enMsg = enMsg;
	}
}
