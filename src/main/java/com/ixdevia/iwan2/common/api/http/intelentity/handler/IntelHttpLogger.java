package com.ixdevia.iwan2.common.api.http.intelentity.handler;

import com.c.a.a.o;

import dolphin.tools.util.TraceLog;

import org.apache.http.Header;

/**
 * Logs the URL and the raw, undecoded body for both callbacks, after the parent handling has run.
 */
public class IntelHttpLogger extends o {
	@Override
	public void a(int statusCode, Header[] headers, String respBody) {
		super.a(statusCode, headers, respBody);
		TraceLog.e("接收数据(intel http) url=" + a());
		
		TraceLog.e("接收数据(intel http) responseBody=" + respBody);
	}

	@Override
	public void a(String respBody, Throwable error) {
		super.a(respBody, error);
		TraceLog.e("接收数据(intel http) url=" + a());
		
		TraceLog.e("接收数据(intel http) responseBody=" + respBody);
	}
}
