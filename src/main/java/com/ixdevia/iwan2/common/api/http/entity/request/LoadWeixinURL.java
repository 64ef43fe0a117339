/*
 * Request pairing the inherited username with a single mac string, the same shape as CommitMac.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 按手环MAC获取微信绑定地址。
 */
public class LoadWeixinURL extends BaseRequest {

	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
