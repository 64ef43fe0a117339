/*
 * Response grouping ShareGetdata awards under one gdate string; the detail list starts null and is
 * stored as given.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

import java.util.List;

/**
 * 分享奖励：日期(yyyyMMdd)和明细。
 */
public class ShareListdata {

	private String gdate;
	private List<ShareGetdata> detail;

	public String getGdate() {
		return gdate;
	}

	public void setGdate(String gdate) {
		this.gdate = gdate;
	}

	public List<ShareGetdata> getDetail() {
		return detail;
	}

	public void setDetail(List<ShareGetdata> detail) {
		this.detail = detail;
	}
}
