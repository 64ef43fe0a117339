/*
 * Refreshes the registration form's validation when the password field changes.
 */
package com.ixdevia.iwan2.module.userinfo;

/**
 * 注册表单密码输入框的监听。
 */
class PasswordWatcher extends FormWatcher {

	PasswordWatcher(RegisterFragment fragment) {
		super(fragment);
	}
}
