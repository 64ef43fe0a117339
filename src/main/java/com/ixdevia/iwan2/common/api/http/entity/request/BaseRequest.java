/*
 * Holds the one username string that every request class extending it inherits through getUsername
 * and setUsername.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 请求的公共部分：每个请求都带用户名。
 */
public class BaseRequest {

	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
