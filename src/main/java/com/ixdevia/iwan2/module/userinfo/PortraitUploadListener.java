/*
 * Implemented by PortraitCallback; PortraitDownloadHandler calls it once for each non-empty
 * download.
 */
package com.ixdevia.iwan2.module.userinfo;

/**
 * 头像取得后回调，参数为头像图片的Base64文本。
 */
interface PortraitUploadListener {
	void onPortraitUploaded(String filePath);
}
