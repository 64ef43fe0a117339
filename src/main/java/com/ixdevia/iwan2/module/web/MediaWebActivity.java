/*
 * Shows a web page as WebActivity does, plus a flag read after setup that lets page media play
 * without a tap; start and play both pass through open.
 */
package com.ixdevia.iwan2.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * 带音视频的网页（演示、播放），可设置打开后自动播放。
 */
public class MediaWebActivity extends WebActivity {

	public static void start(Context context, String url) {
		open(context, url, false);
	}

	public static void play(Context context, String url) {
		open(context, url, true);
	}

	public static void open(Context context, String url, boolean autoPlay) {
		Intent intent = new Intent(context, MediaWebActivity.class);
		intent.putExtra("PARAM_01", url);
		intent.putExtra("autoPlay", autoPlay);
		context.startActivity(intent);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) throws IOException {
		super.initContent(savedInstanceState);
		// A missing extras bundle or flag reads as false, so playback then waits for a user
		// gesture.
		boolean autoPlay = intentExtras != null && intentExtras.getBoolean("autoPlay");
		webView.getSettings().setMediaPlaybackRequiresUserGesture(!autoPlay);
	}
}
