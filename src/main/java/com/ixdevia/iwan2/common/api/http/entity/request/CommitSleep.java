/*
 * Request bundling a list of sleep records and a list of ThirdBinddata entries with the inherited
 * username. Each Record groups one gtime string with two point lists built from HeartRateRecord
 * and MotionRecord in the same package. Setters keep the list references passed in, so later
 * changes to those lists show through in this request.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

import java.util.List;

/**
 * 提交未同步的睡眠原始数据，服务器返回纠正后的睡眠。
 */
public class CommitSleep extends BaseRequest {

	private List<Record> baseSleep;
	private List<ThirdBinddata> bind;

	public List<Record> getBaseSleep() {
		return baseSleep;
	}

	public void setBaseSleep(List<Record> baseSleep) {
		this.baseSleep = baseSleep;
	}

	public List<ThirdBinddata> getBind() {
		return bind;
	}

	public void setBind(List<ThirdBinddata> bind) {
		this.bind = bind;
	}

	/**
	 * 一次睡眠：结束时间yyyyMMddHHmm、心率和体动。
	 */
	public static class Record {

		private String gtime;
		private List<HeartRateRecord> heartRates;
		private List<MotionRecord> acts;

		public String getGtime() {
			return gtime;
		}

		public void setGtime(String gtime) {
			this.gtime = gtime;
		}

		public List<HeartRateRecord> getHeartRates() {
			return heartRates;
		}

		public void setHeartRates(List<HeartRateRecord> heartRates) {
			this.heartRates = heartRates;
		}

		public List<MotionRecord> getActs() {
			return acts;
		}

		public void setActs(List<MotionRecord> acts) {
			this.acts = acts;
		}
	}
}
