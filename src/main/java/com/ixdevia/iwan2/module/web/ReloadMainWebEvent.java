/*
 * Event object that carries only a pageKey string, set by whoever posts it.
 */
package com.ixdevia.iwan2.module.web;

/**
 * 地址含pageKey的网页重新加载。
 */
public class ReloadMainWebEvent {
	public String pageKey;
}
