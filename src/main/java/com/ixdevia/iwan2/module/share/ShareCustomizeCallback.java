/*
 * Share content callback whose onShare leaves every platform's share parameters unchanged.
 */
package com.ixdevia.iwan2.module.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareCustomizeCallback implements ShareContentCustomizeCallback {
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
