/*
 * Response bundling several version checks into one reply: a dfuTime string, the deviceVer list of
 * Devicedata, a goldVer string with the goldRule list of GoldRuledata, and an int noticeVer with
 * the noticeMsg list of Message entries.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

import java.util.List;

/**
 * 升级检查应答：DFU参数、版本、金币规则、公告。
 */
public class Upgradedata {

	private String dfuTime;
	private List<Devicedata> deviceVer;
	private String goldVer;
	private List<GoldRuledata> goldRule;
	/**
	 * noticeVer is a primitive int while goldVer is a string, so the two versions compare
	 * differently; an absent noticeVer reads as 0.
	 */
	private int noticeVer;
	private List<Message> noticeMsg;

	public String getDfuTime() {
		return dfuTime;
	}

	public void setDfuTime(String dfuTime) {
		this.dfuTime = dfuTime;
	}

	public List<Devicedata> getDeviceVer() {
		return deviceVer;
	}

	public void setDeviceVer(List<Devicedata> deviceVer) {
		this.deviceVer = deviceVer;
	}

	public String getGoldVer() {
		return goldVer;
	}

	public void setGoldVer(String goldVer) {
		this.goldVer = goldVer;
	}

	public List<GoldRuledata> getGoldRule() {
		return goldRule;
	}

	public void setGoldRule(List<GoldRuledata> goldRule) {
		this.goldRule = goldRule;
	}

	public int getNoticeVer() {
		return noticeVer;
	}

	public void setNoticeVer(int noticeVer) {
		this.noticeVer = noticeVer;
	}

	public List<Message> getNoticeMsg() {
		return noticeMsg;
	}

	public void setNoticeMsg(List<Message> noticeMsg) {
		this.noticeMsg = noticeMsg;
	}
}
