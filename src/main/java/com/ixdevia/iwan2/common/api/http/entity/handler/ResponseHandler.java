/*
 * Text response handler that decodes each successful body, parses it as a ResponseEntity and
 * routes it by state code: success codes go to handleData, others to showError. Subclasses
 * override handleData to consume the data string, which does nothing here. On failure the URI and
 * error are logged, and when the context is an Activity a toast is posted to its UI thread.
 * onFinish removes the handler from HttpClient.PENDING.
 */
package com.ixdevia.iwan2.common.api.http.entity.handler;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.response.ResponseEntity;
import com.loopj.android.http.TextHttpResponseHandler;

import dolphin.tools.util.ByteDecoder;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.Header;

public class ResponseHandler extends TextHttpResponseHandler {
	Context context;
	
	public ResponseHandler(Context context){
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try{
			TraceLog.error("接收数据(http) url=" + getRequestURI());
			
			// An empty body skips decoding and dispatch, and only the superclass onSuccess call
			// below still runs.
			if(!HexUtil.isEmpty(responseBody)){
				//返回数据解密
				String decoded = StringUtils.newStringUtf8(responseBody.getBytes());
				// The body is passed through ByteDecoder.decode, and any Java escape sequences in
				// the resulting text are unescaped before JSON parsing.
				String result = StringEscapeUtils.unescapeJava(new String(ByteDecoder.decode(decoded)));
				TraceLog.error(result);
				
				ResponseEntity entity = JSON.parseObject(result, ResponseEntity.class);

					// Both "001" and "01" count as success; any other state code, including null,
					// goes to showError with the entity's message.
					if("001".equals(entity.getStateCode()) || "01".equals(entity.getStateCode())){
						handleData(context, entity.getData());
					}
					else{
						showError(context, entity.getStateCode(), entity.getMsg());
					}
			}
		}
		catch(Exception ex){
			// A decode or parse error, or an exception from handleData or showError, is printed
			// and swallowed, so super.onSuccess still runs.
			ex.printStackTrace();
		}
		
		super.onSuccess(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		TraceLog.error("接收数据(http) url=" + getRequestURI());
		if(error != null && error.getMessage() != null){
			TraceLog.error(error.getMessage());
		}
		else{
			TraceLog.error("http exception");
		}
		
		// A toast needs an Activity to post to its UI thread; with any other context the failure
		// is only logged.
		if(context instanceof Activity){
			((Activity)context).runOnUiThread(new NetworkFailureNotifier(this, statusCode));
		}
	}

	@Override
	public void onFinish() {
		HttpClient.PENDING.remove(this);
	}

	public void handleData(Context context, String data) {
		
	}
	
	public void showError(Context context, String code, String msg){
		if(context instanceof Activity){
			((Activity)context).runOnUiThread(new ErrorNotifier(context, msg));
		}
	}
}
