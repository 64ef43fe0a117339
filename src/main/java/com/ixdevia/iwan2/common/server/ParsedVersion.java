package com.ixdevia.iwan2.common.server;

/** 版本信息 */
public class ParsedVersion {
	/**
	 * 版本名称
	 */
	public String versionName;
	/**
	 * 版本号
	 */
	public int versionCode;
	/**
	 * 补充版本号
	 */
	public String versionSuffix;
}
