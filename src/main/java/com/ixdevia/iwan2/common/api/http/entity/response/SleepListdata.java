/*
 * Response for one sleep as the server returns it: gdate, sleepTime and wakeupTime strings, boxed
 * gtime and wakeup, a Float quantity and a list of SleepState segments. Every numeric field is
 * boxed, so any of them may be null, and unboxing one into a primitive throws
 * NullPointerException. The same fields reappear, with heart rates added, in the Record of the
 * intelentity CommitSleep request.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

import java.util.List;

/**
 * 服务器纠正后的一次睡眠，时间yyyyMMddHHmm。
 */
public class SleepListdata {

	private String gdate;
	private String sleepTime;
	private String wakeupTime;
	private Integer gtime;
	private Float quantity;
	private Integer wakeup;
	private List<SleepState> sleepState;

	public String getGdate() {
		return gdate;
	}

	public void setGdate(String gdate) {
		this.gdate = gdate;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

	public String getWakeupTime() {
		return wakeupTime;
	}

	public void setWakeupTime(String wakeupTime) {
		this.wakeupTime = wakeupTime;
	}

	public Integer getGtime() {
		return gtime;
	}

	public void setGtime(Integer gtime) {
		this.gtime = gtime;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public Integer getWakeup() {
		return wakeup;
	}

	public void setWakeup(Integer wakeup) {
		this.wakeup = wakeup;
	}

	public List<SleepState> getSleepState() {
		return sleepState;
	}

	public void setSleepState(List<SleepState> sleepState) {
		this.sleepState = sleepState;
	}
}
