package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * QQ登录结果及用户资料，保存在本地。
 */
public class QqLoginResponse {

	private String openid;
	private String access_token;
	private String expires_in;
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

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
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
		private String gender;
		private String figureurl_qq_1;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getFigureurl_qq_1() {
			return figureurl_qq_1;
		}

		public void setFigureurl_qq_1(String figureurl_qq_1) {
			this.figureurl_qq_1 = figureurl_qq_1;
		}
	}
}
