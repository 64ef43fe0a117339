/*
 * Turns a form check code into a toast. Codes 9 to 14 each pick one string resource, and any other
 * code shows nothing.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.os.Handler;

import com.ixdevia.fitband.R;
import dolphin.tools.util.ToastUtil;

/**
 * 注册表单的检查结果：每个代码显示一条提示。
 */
class FormHandler extends Handler {

	final RegisterFragment fragment;

	/**
	 * The Handler constructor without arguments binds to the Looper of the constructing thread, so
	 * the toast is shown on that thread.
	 */
	FormHandler(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		int text;
		switch (msg.what) {
		case 9:
			text = R.string.toast_username_null;
			break;
		case 10:
			text = R.string.toast_password_null;
			break;
		case 11:
			text = R.string.toast_password_invalid;
			break;
		case 12:
			text = R.string.toast_email_invalid;
			break;
		case 13:
			text = R.string.toast_reg_name_invalid;
			break;
		case 14:
			text = R.string.toast_reg_word_invalid;
			break;
		default:
			return;
		}
		ToastUtil.show(fragment.activity, fragment.getString(text));
	}
}
