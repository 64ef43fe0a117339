/*
 * Response-side gt and gv pair, also reused in the heartRates list of the intelentity CommitSleep
 * record.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 一个心率点。
 */
public class HeartEntity {

	private String gt;
	private Integer gv;

	public String getGt() {
		return gt;
	}

	public void setGt(String gt) {
		this.gt = gt;
	}

	public Integer getGv() {
		return gv;
	}

	public void setGv(Integer gv) {
		this.gv = gv;
	}
}
