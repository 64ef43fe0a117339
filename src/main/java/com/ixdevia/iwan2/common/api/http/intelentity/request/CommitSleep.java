/*
 * Request uploading corrected sleeps as a username and a list of Record entries. It declares
 * username itself instead of extending BaseRequest, and it shares its simple name with
 * entity.request.CommitSleep, so imports must pick the right package. Each Record carries the same
 * fields as SleepListdata plus a heartRates list, and it reuses the response-side SleepState and
 * HeartEntity types directly.
 */
package com.ixdevia.iwan2.common.api.http.intelentity.request;

import com.ixdevia.iwan2.common.api.http.entity.response.HeartEntity;
import com.ixdevia.iwan2.common.api.http.entity.response.SleepState;
import java.util.List;

/**
 * 智能睡眠上传：纠正后的睡眠。
 */
public class CommitSleep {

	private String username;
	private List<Record> data;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<Record> getData() {
		return data;
	}

	public void setData(List<Record> data) {
		this.data = data;
	}

	/**
	 * 一次纠正后的睡眠及其状态和心率。
	 */
	public static class Record {

		private String gdate;
		private String sleepTime;
		private String wakeupTime;
		/**
		 * gtime, quantity and wakeup are boxed, so an unset value stays null; unboxing one without
		 * a check throws NullPointerException.
		 */
		private Integer gtime;
		private Float quantity;
		private Integer wakeup;
		private List<SleepState> sleepState;
		/**
		 * heartRates is the one field SleepListdata lacks, so copying a SleepListdata into a
		 * Record leaves it null until it is set separately.
		 */
		private List<HeartEntity> heartRates;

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

		public List<HeartEntity> getHeartRates() {
			return heartRates;
		}

		public void setHeartRates(List<HeartEntity> heartRates) {
			this.heartRates = heartRates;
		}
	}
}
