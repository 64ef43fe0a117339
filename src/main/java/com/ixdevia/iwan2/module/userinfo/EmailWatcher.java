/*
 * Refreshes the registration form's validation when the email field changes.
 */
package com.ixdevia.iwan2.module.userinfo;

/**
 * 注册表单邮箱输入框的监听。
 */
class EmailWatcher extends FormWatcher {

	EmailWatcher(RegisterFragment fragment) {
		super(fragment);
	}
}
