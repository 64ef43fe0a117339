/*
 * Carries an upgrade's version number and text fields as public fields, with no logic.
 */
package com.ixdevia.iwan2.module;

/**
 * 升级广播携带的版本信息。
 */
public class UpgradeInfo {
	public int version;
	public String address;
	public String md5OrExplains;
	public String bandExplains;
	public String manufCode;
	public String gtype;
}
