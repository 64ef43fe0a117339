// Stand-in for ShareSDK's platform (a share service that isn't rebuilt): a name, an id and the signed-in user.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	/** 分享动作 */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final int id;
	private final PlatformDb db;

	public Platform(String name, int id, String userId) {
		this.name = name;
		this.id = id;
		this.db = new PlatformDb(userId);
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * 一次分享的内容。
	 */
	public static class ShareParams extends HashMap<String, Object> {
	}
}
