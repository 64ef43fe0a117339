/*
 * Download outcomes a receiver tells apart: finished, still running, or failed.
 */
package com.ixdevia.download;

/**
 * 下载广播的结果（"PARAM_CASE"）。
 */
public enum Case {
	complete, progress, failure
}
