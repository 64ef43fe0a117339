/*
 * Serializable so it can travel as an intent extra; each field is a boxed resource id.
 */
package com.ixdevia.download;

import java.io.Serializable;

/**
 * 下载通知的文本和图标资源（"PARAM_SHOWS"），为null的项用默认资源。
 */
public class NotificationStrings implements Serializable {
	public Integer loadingRes;
	public Integer failureRes;
	public Integer startRes;
	public Integer successRes;
	public Integer stopRes;
	public Integer iconRes;
}
