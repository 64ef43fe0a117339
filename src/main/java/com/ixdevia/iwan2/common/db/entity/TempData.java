/*
 * ORMLite entity pairing a User with a type code and a generation time, both stored as plain
 * strings, plus a sync flag; it declares no accessors.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TempData extends BaseDaoEnabled<TempData, Integer>{
	/**
	 * TABLE is "TempData"; ID and SYNC give the column names for queries.
	 */
	public static final String TABLE = TempData.class.getSimpleName();
	public static final String ID = "id";
	public static final String SYNC = "sync";
	
	@DatabaseField(generatedId = true)
	private Integer id;
	
	// 用户
	@DatabaseField(foreign = true)
	private User user;
	
	// 类型编码
	@DatabaseField
	private String typeCode;
	
	// 生成时间
	@DatabaseField
	private String generateTime;
	
	// 同步状态，默认为false
	@DatabaseField(defaultValue = "0")
	private Boolean sync;

}
