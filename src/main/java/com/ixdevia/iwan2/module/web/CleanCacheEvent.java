package com.ixdevia.iwan2.module.web;

/**
 * 清除缓存后发出，打开的网页改为出错页。
 */
public class CleanCacheEvent {
}
