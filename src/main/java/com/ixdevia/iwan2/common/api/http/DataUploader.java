package com.ixdevia.iwan2.common.api.http;

import android.content.Context;

import com.c.a.a.f;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitHeartTest;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSleep;
import com.ixdevia.iwan2.common.api.http.intelentity.request.CommitSportData;

/**
 * Builds each upload URL from one fixed base plus a per-type path, then passes the request body
 * and handler to sendRequest.
 */
public class DataUploader {
	public static void uploadSportData(Context context, CommitSportData commitSportData, f responseHandler){
		// The base has no trailing slash, so every path must start with one.
		sendRequest(context, getBaseUrl(context) + "/sportsDatas/uploadSport", commitSportData, responseHandler);
	}
	public static void uploadSleep(Context context, CommitSleep commitSleep, f responseHandler){
		sendRequest(context, getBaseUrl(context) + "/sleepDatas/uploadSleep", commitSleep, responseHandler);
	}
	public static void uploadHeartTests(Context context, CommitHeartTest commitHeartTest, f responseHandler){
		sendRequest(context, getBaseUrl(context) + "/heartratesDatas/uploadHeartrates", commitHeartTest, responseHandler);
	}
	
	public static void sendRequest(Context context, String url, Object object, f responseHandler){
	}


	private static String getBaseUrl(Context context) {
		return "http://upload.example:9999/lcws";
	}
}
