/*
 * Holds one third-party binding as type, openid and accessToken strings. Because it does not
 * extend BaseRequest it carries no username, and it is nested in the bind lists of CommitSleep and
 * CommitSport2Data.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 已绑定的第三方帐号（QQ）。
 */
public class ThirdBinddata {

	private String type;
	private String openid;
	private String accessToken;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
