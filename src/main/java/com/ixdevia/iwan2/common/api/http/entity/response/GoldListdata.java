/*
 * Response pairing an int total with a list of per-day GetGolddata entries; total is kept as given
 * and is not summed from the list.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

import java.util.List;

/**
 * 金币历史：总数和每天的记录。
 */
public class GoldListdata {

	private int total;
	private List<GetGolddata> every;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<GetGolddata> getEvery() {
		return every;
	}

	public void setEvery(List<GetGolddata> every) {
		this.every = every;
	}
}
