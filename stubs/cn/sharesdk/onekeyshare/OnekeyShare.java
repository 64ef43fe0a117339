// Stand-in for ShareSDK's one-key share (a share service that isn't rebuilt): it shows no chooser,
// treats the share as done on the chosen platform (SinaWeibo by default) and reports completion.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform = "SinaWeibo";
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setLatitude(float latitude) {
		params.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		params.put("longitude", longitude);
	}

	/**
	 * Only stored: ShareSDK skips its edit page when silent, and this stub never shows one.
	 */
	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * 平台编号：SinaWeibo 1、TencentWeibo 2、QZone 3、Wechat 4、WechatMoments 5，其他 6。
	 */
	private static int platformId(String name) {
		String[] names = {"SinaWeibo", "TencentWeibo", "QZone", "Wechat", "WechatMoments"};
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i + 1;
			}
		}
		return 6;
	}

	/**
	 * Sends nothing: the customize callback runs at once and onComplete follows on the main looper
	 * with an empty map; onError and onCancel never fire, unlike ShareSDK.
	 */
	public void show(Context context) {
		final Platform target = new Platform(platform, platformId(platform), context.getPackageName());
		if (customizeCallback != null) {
			customizeCallback.onShare(target, params);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}
}
