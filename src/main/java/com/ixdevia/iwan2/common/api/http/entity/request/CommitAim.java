/*
 * Request carrying a sleep aim and a sport aim, both as strings, with the inherited username;
 * either aim stays null until its setter runs.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 提交睡眠、运动目标，未改动的为null。
 */
public class CommitAim extends BaseRequest {

	private String sleepAim;
	private String sportAim;

	public String getSleepAim() {
		return sleepAim;
	}

	public void setSleepAim(String sleepAim) {
		this.sleepAim = sleepAim;
	}

	public String getSportAim() {
		return sportAim;
	}

	public void setSportAim(String sportAim) {
		this.sportAim = sportAim;
	}
}
