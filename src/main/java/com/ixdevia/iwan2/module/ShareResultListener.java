/*
 * Receives share outcomes from ShareSDK. Errors and cancels are ignored, and a completed share
 * with a nonzero platform id and a known user id is reported to ShareManager under a category
 * chosen from the platform id.
 */
package com.ixdevia.iwan2.module;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.server.ShareManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dolphin.tools.util.TraceLog;

import java.util.HashMap;

final class ShareResultListener implements PlatformActionListener {
	final Activity activity ;
	ShareResultListener(Activity activity) {
		this.activity = activity ;
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		// 授权用户id
		String userId = platform.getDb().getUserId();
		// 平台id
		int id = platform.getId();
		String name = platform.getName();
		// Platform id 3 maps to "010203", ids 4 and 5 map to "010202", and any other nonzero id
		// maps to "010201"; for example, id 4 sends "010202".
		if (id != 0 && userId != null) {
			TraceLog.debug("platform.getUserId()==" + userId);
			TraceLog.debug("platform.getId()==" + id);
			String category = "010201";
			if (id == 3) {
				category = "010203";
			}
			else if (id == 4 || id == 5) {
				category = "010202";
			}
			try {
				new ShareManager(activity,DatabaseHelper.getHelper(activity)).shareSocial(category, userId, null);
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				// releaseHelper runs in finally, so it follows getHelper even when shareSocial
				// throws a RuntimeException.
				OpenHelperManager.releaseHelper();
			}
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}
}
