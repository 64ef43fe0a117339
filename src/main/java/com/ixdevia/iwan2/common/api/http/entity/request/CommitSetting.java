/*
 * Request carrying five independent setting strings alongside the inherited username. Each field
 * starts null and changes only through its own setter, so any subset of settings may be filled.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 提交手环设置，未改动的为null。
 */
public class CommitSetting extends BaseRequest {

	/**
	 * Held as opaque strings; nothing in this class parses or validates their content.
	 */
	private String alarm;
	private String caller;
	private String music;
	private String sedentary;
	private String sleep;

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getSedentary() {
		return sedentary;
	}

	public void setSedentary(String sedentary) {
		this.sedentary = sedentary;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}
}
