/*
 * Outer reply wrapper holding stateCode and msg as strings. data also stays a raw string here, and
 * turning it into a typed object such as Logindata or Upgradedata is left to the caller.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 服务器应答的外层：状态码、数据(JSON文本)、消息。
 */
public class ResponseEntity {

	private String stateCode;
	private String data;
	private String msg;

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
