/*
 * Response for one gold award from a share: an int gold plus gevent, gtime and gtype strings.
 * Because gold is primitive, a missing amount reads as 0. Entries arrive in the detail list of
 * ShareListdata.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 一次分享获得的金币。
 */
public class ShareGetdata {

	private int gold;
	private String gevent;
	private String gtime;
	private String gtype;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getGevent() {
		return gevent;
	}

	public void setGevent(String gevent) {
		this.gevent = gevent;
	}

	public String getGtime() {
		return gtime;
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}
}
