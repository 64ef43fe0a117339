/*
 * Request carrying profile fields as strings, filled either one by one through setters or all at
 * once from a database User by generateFromDb.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

import com.ixdevia.iwan2.common.db.entity.User;

/**
 * 上传用户资料。
 */
public class CommitUserInfo extends BaseRequest {

	private String nickname;
	private String portraitUrl;
	private String address;
	private String birthday;
	private String sexCode;
	/**
	 * Height and weight are strings, copied unchanged from the User without any unit conversion.
	 */
	private String height;
	private String weight;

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

	public String getSexCode() {
		return sexCode;
	}

	public void setSexCode(String sexCode) {
		this.sexCode = sexCode;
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

	/**
	 * 由本地用户生成上传资料，性别按代码上传。
	 */
	public static CommitUserInfo generateFromDb(User user) {
		// Copies each User field one to one and uses the user's id as the username; a null user
		// throws NullPointerException on the first getter.
		CommitUserInfo info = new CommitUserInfo();
		info.setUsername(user.getId());
		info.setNickname(user.getNickname());
		info.setPortraitUrl(user.getPortraitUrl());
		info.setAddress(user.getAddress());
		info.setBirthday(user.getBirthday());
		// Sex is the one converted field: its code string is sent, and a null sex gives a null
		// sexCode instead of a NullPointerException from getCode.
		info.setSexCode(user.getSex() == null ? null : user.getSex().getCode());
		info.setHeight(user.getHeight());
		info.setWeight(user.getWeight());
		return info;
	}
}
