/*
 * Holds an openid, an access_token and a nested UserInfo that carries only a nickname. The
 * underscore in access_token is kept in both the field and its accessors, unlike the camel-case
 * accessToken of ThirdBinddata, so copying between the two needs explicit field mapping.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * QQ登录结果及用户资料，保存在本地。
 */
public class QqLoginResponse {

	private String openid;
	private String access_token;
	private UserInfo userInfo;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * QQ用户资料。
	 */
	public static class UserInfo {

		private String nickname;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
