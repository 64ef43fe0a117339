/*
 * Request pairing the inherited username with a single mac string.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 提交绑定手环的MAC。
 */
public class CommitMac extends BaseRequest {

	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
