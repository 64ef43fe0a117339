/*
 * Response grouping the user's UserInfodata, a mac string and a BleParams object. Each field
 * starts null and is filled only by its setter, so callers check for null before dereferencing.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 登录应答：用户资料、手环MAC、蓝牙参数。
 */
public class Logindata {

	private UserInfodata info;
	private String mac;
	private BleParams bleparams;

	public UserInfodata getInfo() {
		return info;
	}

	public void setInfo(UserInfodata info) {
		this.info = info;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public BleParams getBleparams() {
		return bleparams;
	}

	public void setBleparams(BleParams bleparams) {
		this.bleparams = bleparams;
	}
}
