/*
 * Response wrapper around a single connparams string, nested inside Logindata.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 蓝牙连接参数。
 */
public class BleParams {

	private String connparams;

	public String getConnparams() {
		return connparams;
	}

	public void setConnparams(String connparams) {
		this.connparams = connparams;
	}
}
