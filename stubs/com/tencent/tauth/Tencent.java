// Stand-in for Tencent's QQ open SDK (a sign-in service): login answers at once with an openid and a token derived from the app id, the app and the scope.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tencent {

	/** 令牌有效期（秒），与QQ互联一致为90天 */
	static final String EXPIRES_IN = "7776000";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * 登录：openid由appId和应用包名得出，同一应用每次相同；令牌再加上scope。结果在主线程回调。
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject response = new JSONObject();
		try {
			// Unlike the real SDK, which has the user authorize in QQ and gets the openid and
			// token from Tencent, the stub computes both here, so the same app id, package and
			// scope always give the same pair.
			String openId = md5(token.getAppId() + ":" + activity.getPackageName());
			String accessToken = md5(openId + ":" + scope);
			token.setOpenId(openId);
			token.setAccessToken(accessToken, EXPIRES_IN);
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), null));
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	/** 大写十六进制的MD5 */
	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
