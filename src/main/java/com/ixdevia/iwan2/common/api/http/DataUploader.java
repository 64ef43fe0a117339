package com.ixdevia.iwan2.common.api.http;

import android.content.Context;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitHeartTest;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSportData;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Builds each upload URL from the upload_url setting plus a per-type path, then passes the request body
 * and handler to sendRequest.
 */
public class DataUploader {
	public static void uploadSportData(Context context, CommitSportData commitSportData, AsyncHttpResponseHandler responseHandler){
		// The setting has no trailing slash, so every path must start with one.
		sendRequest(context, getBaseUrl(context) + "/sportsDatas/uploadSport", commitSportData, responseHandler);
	}
	public static void uploadSleep(Context context, CommitSleep commitSleep, AsyncHttpResponseHandler responseHandler){
		sendRequest(context, getBaseUrl(context) + "/sleepDatas/uploadSleep", commitSleep, responseHandler);
	}
	public static void uploadHeartTests(Context context, CommitHeartTest commitHeartTest, AsyncHttpResponseHandler responseHandler){
		sendRequest(context, getBaseUrl(context) + "/heartratesDatas/uploadHeartrates", commitHeartTest, responseHandler);
	}
	
	public static void sendRequest(Context context, String url, Object object, AsyncHttpResponseHandler responseHandler){
		HttpClient.postJson(context, url, object, responseHandler);
	}


	private static String getBaseUrl(Context context) {
		return context.getString(R.string.upload_url);
	}
}
