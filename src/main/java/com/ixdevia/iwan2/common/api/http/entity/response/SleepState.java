/*
 * Response for one sleep segment: startTime, endTime and stateCode strings. Nothing here checks
 * that the end follows the start or that segments do not overlap.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 一段睡眠状态，时间yyyyMMddHHmm。
 */
public class SleepState {

	private String startTime;
	private String endTime;
	private String stateCode;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
}
