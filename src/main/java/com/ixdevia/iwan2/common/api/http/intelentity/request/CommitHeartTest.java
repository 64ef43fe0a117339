/*
 * Request for one heart-rate test: a username, a time string and a boxed Integer value. It
 * declares username itself rather than extending BaseRequest, so it shares no type with the entity
 * requests.
 */
package com.ixdevia.iwan2.common.api.http.intelentity.request;

/**
 * 上传一次心率测试，时间yyyyMMddHHmmss。
 */
public class CommitHeartTest {

	private String username;
	private String time;
	private Integer value;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
}
