/*
 * The three states a web page load can be in, in declaration order.
 */
package com.ixdevia.iwan2.module.web;

/**
 * 网页加载状态：加载中、成功、失败。
 */
public enum LoadState {
	Loading, Ok, Err
}
