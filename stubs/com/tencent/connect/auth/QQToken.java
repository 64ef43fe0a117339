// Stand-in for Tencent's QQ open SDK (a sign-in service): the signed-in openid and its token.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * expiresIn（有效秒数）在替身中不检查。
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}
}
