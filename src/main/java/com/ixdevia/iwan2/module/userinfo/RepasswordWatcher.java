/*
 * Refreshes the registration form's validation when the confirm-password field changes.
 */
package com.ixdevia.iwan2.module.userinfo;

/**
 * 注册表单确认密码输入框的监听。
 */
class RepasswordWatcher extends FormWatcher {

	RepasswordWatcher(RegisterFragment fragment) {
		super(fragment);
	}
}
