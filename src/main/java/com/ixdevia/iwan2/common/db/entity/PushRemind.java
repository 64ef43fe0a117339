/*
 * Holds a user's per-app choice of whether notifications go to the band: a package name, an app
 * name and a toggle. The rows are tied to a User by foreign key and emptied by cleanTable.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户对某个应用通知的推送开关
 */
@DatabaseTable
public class PushRemind extends BaseDaoEnabled<PushRemind, Integer> {

	public static final String TABLE = PushRemind.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(foreign = true)
	private User user;

	// 应用包名
	@DatabaseField
	private String pkg;

	// 应用名称
	@DatabaseField
	private String name;

	// 是否推送到手环
	@DatabaseField
	private boolean toggle;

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

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * toggle is a primitive boolean, so this never returns null. An unset row reads as false.
	 */
	public boolean getToggle() {
		return toggle;
	}

	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}
}
