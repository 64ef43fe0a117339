package com.ixdevia.iwan2.module;

/**
 * 首页间共用的广播动作。
 */
public class ModuleActions {
	/** 请求固件升级，"whichDfuModel"为升级模式 */
	public static final String ACTION_DFU_MODEL = BroadcastActions.REQUEST_DFU_UPGRADE;
}
