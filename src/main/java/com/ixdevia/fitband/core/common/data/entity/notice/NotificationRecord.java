package com.ixdevia.fitband.core.common.data.entity.notice;

import java.io.Serializable;
import java.util.Date;

/**
 * A phone notification on its way to the band.
 */
public class NotificationRecord implements Serializable {
	/**
	 * 0 dialer, 2 contacts, 3 any other app
	 */
	public int type;
	public String pkg;
	public String appName;
	public String title;
	public String content;
	public Date time;

	public NotificationRecord(int type, String pkg, String appName, String title, String content, Date time) {
		this.type = type;
		this.pkg = pkg;
		this.appName = appName;
		this.title = title;
		this.content = content;
		this.time = time;
	}
}
