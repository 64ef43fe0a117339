/*
 * Response describing one version entry: a gtype, an int ver, a download appurl with its md5,
 * explanation text in two languages and a manufCode. Instances arrive as the deviceVer list of
 * Upgradedata.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 一种设备（手环主控、蓝牙、客户端）的最新版本。
 */
public class Devicedata {

	private String gtype;
	/**
	 * Primitive int, so an absent version reads as 0 and compares lower than any positive version.
	 */
	private int ver;
	private String appurl;
	private String md5;
	private String explains;
	private String explainsEN;
	private String manufCode;

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getExplains() {
		return explains;
	}

	public void setExplains(String explains) {
		this.explains = explains;
	}

	public String getExplainsEN() {
		return explainsEN;
	}

	public void setExplainsEN(String explainsEN) {
		this.explainsEN = explainsEN;
	}

	public String getManufCode() {
		return manufCode;
	}

	public void setManufCode(String manufCode) {
		this.manufCode = manufCode;
	}
}
