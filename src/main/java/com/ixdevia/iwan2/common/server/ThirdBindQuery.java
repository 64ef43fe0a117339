/*
 * Keeps the QQ login result as a JSON string under the "qqInfo" preference and parses it into a
 * new QqLoginResponse on each read. saveToken reads that record, overwrites the openid and access
 * token, and writes it back, so the other stored fields survive. getBinddata turns a stored openid
 * into a "qq" ThirdBinddata for upload. getTencent and restoreTencent build a Tencent client from
 * the qq_app_id string resource.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.request.ThirdBinddata;
import com.ixdevia.iwan2.common.api.http.entity.response.QqLoginResponse;
import com.ixdevia.iwan2.util.Preferences;
import com.tencent.tauth.Tencent;

import dolphin.tools.util.HexUtil;

/**
 * 已绑定的第三方（QQ）帐号：登录结果保存在本地，上传数据时一并提交。
 */
public class ThirdBindQuery {

	private Context context;

	public ThirdBindQuery(Context context) {
		this.context = context;
	}

	/** 保存的QQ登录结果，未绑定时为null */
	public QqLoginResponse getQqInfo() {
		String qqInfo = Preferences.get(context).getString("qqInfo", null);
		// An absent or empty string means not bound and gives null. Any other value is parsed by
		// fastjson.
		return HexUtil.isEmpty(qqInfo) ? null : JSON.parseObject(qqInfo, QqLoginResponse.class);
	}

	/** null为解除绑定 */
	public void saveQqInfo(String qqInfo) {
		// commit writes synchronously and returns whether it succeeded, but the result is not
		// checked here.
		Preferences.get(context).edit().putString("qqInfo", qqInfo).commit();
	}

	public void saveToken(String openid, String accessToken, String expiresIn) {
		QqLoginResponse info = getQqInfo();
		// With nothing stored yet, a fresh response object is filled in, so saveToken also creates
		// the binding.
		if (info == null) {
			info = new QqLoginResponse();
		}
		info.setOpenid(openid);
		info.setAccess_token(accessToken);
		saveQqInfo(JSON.toJSONString(info));
	}

	/** QQ互联的客户端，appId取qq_app_id */
	public Tencent getTencent() {
		return Tencent.createInstance(context.getString(R.string.qq_app_id), context);
	}

	/** 用已有的openid和令牌恢复登录状态的客户端 */
	public Tencent restoreTencent(String openid, String accessToken, String expiresIn) {
		Tencent tencent = getTencent();
		tencent.setOpenId(openid);
		tencent.setAccessToken(accessToken, expiresIn);
		return tencent;
	}

	public String getOpenId() {
		QqLoginResponse info = getQqInfo();
		return info == null ? null : info.getOpenid();
	}

	/** 已绑定的QQ帐号，未绑定时为null */
	public ThirdBinddata getBinddata() {
		QqLoginResponse info = getQqInfo();
		// A stored record without an openid counts as unbound.
		if (info == null || HexUtil.isEmpty(info.getOpenid())) {
			return null;
		}
		ThirdBinddata binddata = new ThirdBinddata();
		binddata.setType("qq");
		binddata.setOpenid(info.getOpenid());
		binddata.setAccessToken(info.getAccess_token());
		return binddata;
	}
}
