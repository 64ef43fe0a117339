/*
 * Request carrying a gevent string and a socialID string with the inherited username; neither
 * value is validated here.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 社交分享，换取金币。
 */
public class CommitSocialShare extends BaseRequest {

	private String gevent;
	private String socialID;

	public String getGevent() {
		return gevent;
	}

	public void setGevent(String gevent) {
		this.gevent = gevent;
	}

	public String getSocialID() {
		return socialID;
	}

	public void setSocialID(String socialID) {
		this.socialID = socialID;
	}
}
