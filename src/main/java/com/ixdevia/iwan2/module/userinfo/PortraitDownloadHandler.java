/*
 * Receives a downloaded portrait image, encodes its bytes as Base64 text and passes that text to
 * the listener. An empty or missing body calls nothing.
 */
package com.ixdevia.iwan2.module.userinfo;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;

/**
 * 头像下载完成后把图片转为Base64文本（菜单按此读取）交给监听者。
 */
class PortraitDownloadHandler extends AsyncHttpResponseHandler {

	final PortraitUploadListener listener;

	PortraitDownloadHandler(PortraitUploadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null && responseBody.length > 0) {
			listener.onPortraitUploaded(Base64.encodeBase64String(responseBody));
		}
	}
}
