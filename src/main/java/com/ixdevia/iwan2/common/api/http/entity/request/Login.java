/*
 * Request pairing the inherited username with a passwd string, stored exactly as it is passed in.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 登录请求。
 */
public class Login extends BaseRequest {

	private String passwd;

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
