// Stand-in for Tencent's QQ open SDK (a sign-in service): the profile of the signed-in openid, its nickname taken from the openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * 取用户资料，结果在主线程回调；未登录（无openid或令牌）时回调onError。
	 */
	public void getUserInfo(final IUiListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (token == null || !token.isSessionValid()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(100030, "access token invalid", null));
				}
			});
			return;
		}
		// The real SDK fetches the profile from Tencent over the network; here no request is made,
		// and only ret, msg and nickname are filled.
		final JSONObject response = new JSONObject();
		try {
			String openId = token.getOpenId();
			response.put("ret", 0);
			response.put("msg", "");
			response.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), null));
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
