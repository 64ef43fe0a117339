/*
 * Response holding a single int code; an absent code reads as 0.
 */
package com.ixdevia.iwan2.common.api.http.intelentity.response;

/**
 * 心率上传应答：下次测试的间隔(秒)。
 */
public class HeartTestResponse {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
