package com.ixdevia.iwan2.module.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有内容时隐藏其提示文字，清空时再显示。
 */
class EmailWatcher implements TextWatcher {

	final RegisterFragment fragment;

	EmailWatcher(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.emailHint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
