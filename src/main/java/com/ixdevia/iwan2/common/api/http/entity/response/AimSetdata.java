/*
 * Response holding the stored aims. sleepAim is a string but sportAim is a primitive int, unlike
 * the string in CommitAim, so a missing sport aim reads as 0.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 服务器保存的目标。
 */
public class AimSetdata {

	private String sleepAim;
	private int sportAim;

	public String getSleepAim() {
		return sleepAim;
	}

	public void setSleepAim(String sleepAim) {
		this.sleepAim = sleepAim;
	}

	public int getSportAim() {
		return sportAim;
	}

	public void setSportAim(int sportAim) {
		this.sportAim = sportAim;
	}
}
