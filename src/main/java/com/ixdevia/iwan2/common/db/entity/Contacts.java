/*
 * Holds one phone contact (a display name and a number) copied from the device.
 * SyncContactsService clears the table and inserts a fresh copy on each import. The table is not
 * in USER_TABLES, so cleanTable leaves it alone.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录副本，来电时按号码查姓名
 */
@DatabaseTable
public class Contacts extends BaseDaoEnabled<Contacts, Integer> {

	public static final String TABLE = Contacts.class.getSimpleName();
	public static final String ID = "id";

	/**
	 * Each import inserts new rows, so ids have no meaning across imports.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String displayName;

	@DatabaseField
	private String phoneNumber;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
