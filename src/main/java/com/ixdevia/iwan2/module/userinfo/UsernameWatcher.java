/*
 * Refreshes the registration form's validation when the username field changes.
 */
package com.ixdevia.iwan2.module.userinfo;

/**
 * 注册表单帐户输入框的监听。
 */
class UsernameWatcher extends FormWatcher {

	UsernameWatcher(RegisterFragment fragment) {
		super(fragment);
	}
}
