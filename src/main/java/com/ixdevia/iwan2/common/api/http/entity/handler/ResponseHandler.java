package com.ixdevia.iwan2.common.api.http.entity.handler;

import android.app.Activity;
import android.content.Context;

import com.c.a.a.o;
import com.ixdevia.iwan2.common.api.http.entity.response.ResponseEntity;

import dolphin.tools.util.ByteDecoder;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import org.apache.http.Header;

public class ResponseHandler extends o {
	Context context;
	
	public ResponseHandler(Context context){
		this.context = context;
	}

	/**
	 * Success callback. It decodes the body, parses a ResponseEntity and routes by state code. Any
	 * exception is only printed, and the parent callback still runs afterwards.
	 */
	@Override
	public void a(int statusCode, Header[] headers, String responseBody) {
		try{
			TraceLog.e("接收数据(http) url=" + a());
			
			// An empty body skips decoding and both handler hooks, but the parent callback below
			// still runs.
			if(!HexUtil.isEmpty(responseBody)){
				//返回数据解密
				String decoded = b.a.a.a.a.a_2.b(responseBody.getBytes());
				String result = new String(b.a.a.c.b_2.c(new String(ByteDecoder.b(decoded))));
				TraceLog.e(result);
				
				ResponseEntity entity = com.a.a.a_2.a(result, ResponseEntity.class);

					// Both "001" and "01" count as success. Any other code, including null, goes
					// to showError.
					if("001".equals(entity.getStateCode()) || "01".equals(entity.getStateCode())){
						handleData(context, entity.getData());
					}
					else{
						showError(context, entity.getStateCode(), entity.getMsg());
					}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();;
		}
		
		super.a(statusCode, headers, responseBody);
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
		TraceLog.e("接收数据(http) url=" + a());
		if(error != null && error.getMessage() != null){
			TraceLog.e(error.getMessage());
		}
		else{
			TraceLog.e("http exception");
		}
		
		// A toast needs the UI thread, so it is posted only when the context is an Activity. Other
		// contexts only get the log lines.
		if(context instanceof Activity){
			if(context instanceof Activity) {
				((Activity)context).runOnUiThread(new NetworkFailureNotifier(this, statusCode));
			}
		}
	}

	/**
	 * Subclasses override this to consume the data field of a successful response. By default it
	 * is ignored.
	 */
	public void handleData(Context context, String data) {
		
	}
	
	public void showError(Context context, String code, String msg){
		if(context instanceof Activity){
			((Activity)context).runOnUiThread(new ErrorNotifier(this, context, msg));
		}
	}
}
