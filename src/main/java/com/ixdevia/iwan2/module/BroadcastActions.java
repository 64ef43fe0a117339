/*
 * Each constant is the same string as a HomeFragment action, so a broadcast sent under either name
 * reaches receivers registered for the other.
 */
package com.ixdevia.iwan2.module;

/**
 * 网页首页接收的广播，与日汇总首页（HomeFragment）用同一组动作。
 */
public class BroadcastActions {
	public static final String SHOW_SUMMARY = HomeFragment.NOTIFICATION_ACTION;
	/** 网页首页不处理 */
	public static final String UPGRADE_ABLE = HomeFragment.UPGRADE_ABLE_ACTION;
	/** 网页首页不处理 */
	public static final String UPDATE_SPORT_PURPOSE = HomeFragment.UPDATE_SPORT_PURPOSE_ACTION;
	public static final String UPDATE_CONNECT_STATE = HomeFragment.UPDATE_CONNECT_STATE_ACTION;
	public static final String UPGRADE_APP = HomeFragment.UPGRADE_APP_ACTION;
	public static final String UPGRADE_NORDIC = HomeFragment.UPGRADE_NORDIC_ALERT_ACTION;
	public static final String UPGRADE_BAND = HomeFragment.UPGRADE_BAND_ALERT_ACTION;
	/**
	 * The name differs from its source constant UPGRADE_DIALOG_ACTION, but the action string is
	 * the same.
	 */
	public static final String REQUEST_DFU_UPGRADE = HomeFragment.UPGRADE_DIALOG_ACTION;
}
