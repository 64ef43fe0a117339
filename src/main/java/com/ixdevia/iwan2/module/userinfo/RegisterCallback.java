/*
 * After a successful registration, saves the fragment's username and password for auto-login,
 * shows a success toast, opens InfoActivity and closes the hosting login activity.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.content.Context;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import dolphin.tools.util.ToastUtil;

class RegisterCallback extends ResponseHandler {

	RegisterCallback(RegisterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}


	final RegisterFragment fragment;
	
	@Override
	public void handleData(Context context, String data) {
		// The password field here already holds the digest made in RegisterFragment.onClick, not
		// the typed text.
		fragment.client.saveCredentials(fragment.username, fragment.password);
		fragment.client.setAutoLogin(true);
		ToastUtil.show(context, fragment.getString(R.string.toast_regist_succ));
		InfoActivity.start(context); // 注册成功，进入信息界面
		fragment.activity.finish();
	}

}
