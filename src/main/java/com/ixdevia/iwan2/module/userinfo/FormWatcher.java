/*
 * Re-runs the registration fragment's validation after every edit of a watched field. The
 * per-field subclasses add nothing to this behaviour.
 */
package com.ixdevia.iwan2.module.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册表单的输入监听：输入变化时刷新各输入框的提示文字和有效标记。
 */
class FormWatcher implements TextWatcher {

	final RegisterFragment fragment;

	FormWatcher(RegisterFragment fragment) {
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
		// Running after the edit means refreshValidation reads the field's new text.
		fragment.refreshValidation();
	}
}
