/*
 * Response for one gold entry inside GetGolddata: a boxed gold amount plus gevent, gtime and gtype
 * strings. It matches ShareGetdata field for field, except that gold here is boxed and may be
 * null.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 一次金币获得。
 */
public class Golddetaildata {

	private Integer gold;
	private String gevent;
	private String gtime;
	private String gtype;

	public Integer getGold() {
		return gold;
	}

	public void setGold(Integer gold) {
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
