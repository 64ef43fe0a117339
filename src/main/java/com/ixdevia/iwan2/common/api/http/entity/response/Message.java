/*
 * Response holding one notice as CHmsg and ENmsg strings; it arrives in the noticeMsg list of
 * Upgradedata.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

/**
 * 公告的中英文内容。
 */
public class Message {

	private String CHmsg;
	private String ENmsg;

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
