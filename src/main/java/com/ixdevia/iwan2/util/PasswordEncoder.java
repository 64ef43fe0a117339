/*
 * Turns a password into the hex MD5 digest of its UTF-8 bytes; a null password throws before
 * hashing.
 */
package com.ixdevia.iwan2.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 密码在本地保存和提交前都经过摘要，服务器只见到摘要。
 */
public class PasswordEncoder {

	/**
	 * 返回密码的MD5摘要（32位小写十六进制）。
	 */
	public static String digest(String password) throws Exception {
		return DigestUtils.md5Hex(password.getBytes("UTF-8"));
	}
}
