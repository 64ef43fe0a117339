/*
 * Response mirroring the five setting strings of the CommitSetting request, without a username.
 * Values are kept as the strings given and never parsed here, so a setting absent from the
 * response stays null.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 服务器保存的手环设置。
 */
public class ParamSetdata {

	private String alarm;
	private String music;
	private String caller;
	private String sedentary;
	private String sleep;

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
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
