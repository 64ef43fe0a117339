/*
 * Response holding one gevent key with its message in two languages, CHmsg and ENmsg; entries
 * arrive as the goldRule list of Upgradedata.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 金币事件规则。
 */
public class GoldRuledata {

	private String gevent;
	private String CHmsg;
	private String ENmsg;

	public String getGevent() {
		return gevent;
	}

	public void setGevent(String gevent) {
		this.gevent = gevent;
	}

	public String getCHmsg() {
		return CHmsg;
	}

	public void setCHmsg(String CHmsg) {
		this.CHmsg = CHmsg;
	}

	public String getENmsg() {
		return ENmsg;
	}

	public void setENmsg(String ENmsg) {
		this.ENmsg = ENmsg;
	}
}
