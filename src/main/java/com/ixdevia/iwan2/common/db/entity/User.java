/*
 * Maps one row of the User table through ORMLite, keyed by the login account string in id.
 * Extending BaseDaoEnabled lets a row object with a DAO attached create, update or refresh itself.
 * Every other field is a plain column read and written through its getter and setter.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.model.Gender;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户信息，id为登录账号
 */
@DatabaseTable
public class User extends BaseDaoEnabled<User, String> {

	/**
	 * These names are for building queries. ID must stay equal to the id field's name, because
	 * ORMLite takes a column name from its field name when none is given.
	 */
	public static final String TABLE = User.class.getSimpleName();
	public static final String ID = "id";

	// 账号
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String nickname;

	// 头像地址
	@DatabaseField
	private String portraitUrl;

	// 本地头像
	@DatabaseField
	private String portrait;

	@DatabaseField
	private String address;

	@DatabaseField
	private String birthday;

	// 性别，按枚举名存储
	@DatabaseField
	private Gender sex;

	/**
	 * Height and weight are stored as free text, so any unit or number format is up to the code
	 * that writes them.
	 */
	@DatabaseField
	private String height;

	@DatabaseField
	private String weight;

	// 资料是否为空
	@DatabaseField
	private Boolean isEmpty;

	// 同步状态，默认为false
	@DatabaseField(defaultValue = "0")
	private Boolean sync;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Gender getSex() {
		return sex;
	}

	public void setSex(Gender sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public Boolean getIsEmpty() {
		return isEmpty;
	}

	public void setIsEmpty(Boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	/**
	 * Returns the boxed value, which stays null on a User created in memory until it is set or
	 * read back from a row.
	 */
	public Boolean getSync() {
		return sync;
	}

	public void setSync(Boolean sync) {
		this.sync = sync;
	}
}
