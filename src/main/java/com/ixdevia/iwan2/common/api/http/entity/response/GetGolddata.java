/*
 * Response for one day's gold: a gdate string, a boxed dayGold that may be null, and the
 * Golddetaildata entries behind it. Nothing here checks that the details add up to dayGold.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

import java.util.List;

/**
 * 某一天(yyyyMMdd)的金币。
 */
public class GetGolddata {

	private String gdate;
	private Integer dayGold;
	private List<Golddetaildata> detail;

	public String getGdate() {
		return gdate;
	}

	public void setGdate(String gdate) {
		this.gdate = gdate;
	}

	public Integer getDayGold() {
		return dayGold;
	}

	public void setDayGold(Integer dayGold) {
		this.dayGold = dayGold;
	}

	public List<Golddetaildata> getDetail() {
		return detail;
	}

	public void setDetail(List<Golddetaildata> detail) {
		this.detail = detail;
	}
}
