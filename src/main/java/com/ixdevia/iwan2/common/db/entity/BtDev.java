/*
 * Records a band bound to a user: its mac address, two firmware version strings, a type code and a
 * sync flag. The row points to its User by foreign key. The table is in USER_TABLES, so cleanTable
 * empties it.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户绑定的手环：mac地址与固件版本
 */
@DatabaseTable
public class BtDev extends BaseDaoEnabled<BtDev, Integer> {

	public static final String TABLE = BtDev.class.getSimpleName();
	public static final String ID = "id";

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * The column holds only the user's id. A loaded BtDev carries a User with just the id set
	 * unless that User is refreshed through its DAO.
	 */
	@DatabaseField(foreign = true)
	private User user;

	@DatabaseField
	private String mac;

	// 主控固件版本
	@DatabaseField
	private String coreVersion;

	// 蓝牙固件版本
	@DatabaseField
	private String nordicVersion;

	// 手环类型编码
	@DatabaseField
	private String typeCode;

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

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getCoreVersion() {
		return coreVersion;
	}

	public void setCoreVersion(String coreVersion) {
		this.coreVersion = coreVersion;
	}

	public String getNordicVersion() {
		return nordicVersion;
	}

	public void setNordicVersion(String nordicVersion) {
		this.nordicVersion = nordicVersion;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * The field is a boxed Boolean, so it is null on an object whose flag was never set. Callers
	 * that unbox it must handle that case.
	 */
	public Boolean getSync() {
		return sync;
	}

	public void setSync(Boolean sync) {
		this.sync = sync;
	}
}
