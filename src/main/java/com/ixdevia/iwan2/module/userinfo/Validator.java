/*
 * Regular-expression checks for usernames, passwords and emails. Each returns false for null and
 * requires the whole string to match, so "abc1" passes as a username but "1abc" fails.
 */
package com.ixdevia.iwan2.module.userinfo;

import java.util.regex.Pattern;

/**
 * 登录、注册表单的格式检查。
 */
class Validator {

	/** 4到20位字母、数字或下划线，以字母开头 */
	private static final Pattern USERNAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{3,19}");

	/** 6到16位可见字符 */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{6,16}");

	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	static boolean isValidUsername(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}

	static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
