/*
 * Response handler that only logs: on success or failure it writes the request URI and the raw
 * response body to the error log. When the request finishes, it removes itself from
 * HttpClient.PENDING.
 */
package com.ixdevia.iwan2.common.api.http.intelentity.handler;

import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import dolphin.tools.util.TraceLog;

import org.apache.http.Header;

public class IntelHttpLogger extends TextHttpResponseHandler {
	@Override
	public void onSuccess(int statusCode, Header[] headers, String respBody) {
		super.onSuccess(statusCode, headers, respBody);
		TraceLog.error("接收数据(intel http) url=" + getRequestURI());
		
		TraceLog.error("接收数据(intel http) responseBody=" + respBody);
	}

	/**
	 * Overrides the two-argument failure form, so no status code or headers reach the log.
	 */
	@Override
	public void onFailure(String respBody, Throwable error) {
		super.onFailure(respBody, error);
		TraceLog.error("接收数据(intel http) url=" + getRequestURI());
		
		TraceLog.error("接收数据(intel http) responseBody=" + respBody);
	}

	@Override
	public void onFinish() {
		HttpClient.PENDING.remove(this);
	}
}
