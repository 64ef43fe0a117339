/*
 * The three states a download is reported in.
 */
package com.ixdevia.iwan2.common.app.service;

/**
 * 服务下载状态
 */
public enum DownloadState {
    complete, progress, failure;
}
