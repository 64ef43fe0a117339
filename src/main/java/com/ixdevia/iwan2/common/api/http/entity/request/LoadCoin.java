/*
 * Request carrying a start date and an end date string with the inherited username; nothing here
 * checks that the start precedes the end.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 按日期范围(yyyyMMdd)拉取金币记录。
 */
public class LoadCoin extends BaseRequest {

	private String startDate;
	private String endDate;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
