/*
 * Request carrying passwd and email strings with the inherited username; neither value is checked
 * for format here.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 注册请求。
 */
public class Register extends BaseRequest {

	private String passwd;
	private String email;

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
