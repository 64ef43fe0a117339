/*
 * Request pairing the inherited username with a single nc string.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 提交手表NC设置。
 */
public class CommitNc extends BaseRequest {

	private String nc;

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}
}
