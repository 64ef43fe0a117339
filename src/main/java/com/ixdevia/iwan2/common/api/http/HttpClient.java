/*
 * Posts each request object as a JSON body to the server_url string resource plus a path. post
 * picks the path from the request's class, while the named methods fix their own, and all of them
 * end in send and postJson. One shared AsyncHttpClient carries every call. postJson adds the
 * handler to PENDING before sending, so it stays reachable while the response is on its way.
 */
package com.ixdevia.iwan2.common.api.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.BaseRequest;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitAim;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitMac;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitNc;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSetting;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSleep;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSocialShare;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitSport2Data;
import com.ixdevia.iwan2.common.api.http.entity.request.CommitUserInfo;
import com.ixdevia.iwan2.common.api.http.entity.request.Common;
import com.ixdevia.iwan2.common.api.http.entity.request.LoadCoin;
import com.ixdevia.iwan2.common.api.http.entity.request.LoadWeixinURL;
import com.ixdevia.iwan2.common.api.http.entity.request.Login;
import com.ixdevia.iwan2.common.api.http.entity.request.Register;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

/**
 * 云端接口。每个请求以JSON提交到server_url设置下的地址，应答交给ResponseHandler解码。
 */
public class HttpClient {

	/**
	 * One client for the whole process; every method here posts through it.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 已发出、应答尚未处理完的handler。库只以弱引用把应答交给handler，这里留住它，直到它的onFinish。
	 */
	public static final Set<AsyncHttpResponseHandler> PENDING = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * post按请求的类型选地址。
	 */
	private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();
	static {
		// Keys are exact classes: HashMap lookup uses the request's runtime class, so a subclass
		// of Register finds no entry.
		PATHS.put(Register.class, "/user/register");
		// post with a Common always goes to /device/getMac. fetchAim, fetchSetting and
		// checkUpgrade also take a Common but send it to their own paths.
		PATHS.put(Common.class, "/device/getMac");
		PATHS.put(CommitMac.class, "/device/commitMac");
		PATHS.put(CommitNc.class, "/device/commitNc");
		PATHS.put(LoadCoin.class, "/gold/list");
	}

	public static void post(Context context, BaseRequest request, ResponseHandler handler) {
		// Only the five classes in PATHS have a route here; other requests go through the named
		// methods below.
		send(context, PATHS.get(request.getClass()), request, handler);
	}

	/**
	 * Named methods bypass PATHS and post to their fixed path, whatever the request's class.
	 */
	public static void loadWeixinUrl(Context context, LoadWeixinURL request, ResponseHandler handler) {
		send(context, "/weixin/url", request, handler);
	}

	public static void login(Context context, Login request, ResponseHandler handler) {
		send(context, "/user/login", request, handler);
	}

	public static void commitUserInfo(Context context, CommitUserInfo request, ResponseHandler handler) {
		send(context, "/user/commitInfo", request, handler);
	}

	public static void commitAim(Context context, CommitAim request, ResponseHandler handler) {
		send(context, "/aim/commit", request, handler);
	}

	public static void fetchAim(Context context, Common request, ResponseHandler handler) {
		send(context, "/aim/get", request, handler);
	}

	public static void commitSetting(Context context, CommitSetting request, ResponseHandler handler) {
		send(context, "/setting/commit", request, handler);
	}

	public static void fetchSetting(Context context, Common request, ResponseHandler handler) {
		send(context, "/setting/get", request, handler);
	}

	public static void commitSocialShare(Context context, CommitSocialShare request, ResponseHandler handler) {
		send(context, "/gold/share", request, handler);
	}

	public static void commitSleep(Context context, CommitSleep request, ResponseHandler handler) {
		send(context, "/sleep/commit", request, handler);
	}

	public static void commitSport2Data(Context context, CommitSport2Data request, ResponseHandler handler) {
		send(context, "/sport/commitRt", request, handler);
	}

	public static void checkUpgrade(Context context, Common request, ResponseHandler handler) {
		send(context, "/upgrade/check", request, handler);
	}

	private static void send(Context context, String path, Object request, ResponseHandler handler) {
		// The base is read from resources on every call, so "/user/login" becomes server_url +
		// "/user/login". Each path therefore starts with a slash, as all the ones shown do.
		postJson(context, context.getString(R.string.server_url) + path, request, handler);
	}

	/**
	 * 以JSON提交对象，应答交给handler。
	 */
	public static void postJson(Context context, String url, Object object, AsyncHttpResponseHandler handler) {
		// fastjson writes the object's readable properties. The body is encoded as UTF-8, and the
		// post call labels it application/json.
		StringEntity entity = new StringEntity(JSON.toJSONString(object), "UTF-8");
		// The handler is added before the post, so even a fast response finds it still held.
		PENDING.add(handler);
		client.post(context, url, entity, "application/json", handler);
	}
}
