// Stand-in for ShareSDK's stored sign-in of one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private final String userId;

	public PlatformDb(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
