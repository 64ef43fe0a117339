/*
 * Opens WebActivity with its page address in the PARAM_01 extra. It then runs a real download
 * through the page's download bridge and DownloadTaskService against a local file server, until
 * the page is told the download finished. A second test starts the service with no intent and
 * expects it to stop itself.
 */
package com.ixdevia.iwan2.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.service.DownloadTaskService;
import com.ixdevia.iwan2.common.jsinterface.DownloadBridge;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudTestSupport;


/** A web screen loads its page, and a resource the page downloads is reported to it when done. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends DbTestBase {

	@Test
	public void aPageDownloadIsReportedToThePageWhenDone() throws Exception {
		login("web1");
		String page = WebActivity.buildUrl(context, "/social/index.html?username=web1");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class,
				new Intent(context, WebActivity.class).putExtra("PARAM_01", page)).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());

		// The 20000 bytes give the service a body to fetch; their content is not checked.
		byte[] body = new byte[20000];
		HttpServer files = CloudTestSupport.serveFile("/song.mp3", body);
		try {
			DownloadBridge bridge = (DownloadBridge) shadowOf(webView).getJavascriptInterface("downloadJsInterface");
			bridge.download("http://127.0.0.1:" + files.getAddress().getPort() + "/song.mp3");
			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			// Robolectric records the service start without running it, so the service is built
			// from that intent and started by hand.
			Robolectric.buildService(DownloadTaskService.class, start).create().startCommand(0, 1);
			// Polls for up to ten seconds. Each round idles the main looper so the completion can
			// reach the view, then sleeps so other threads get to run.
			long end = System.currentTimeMillis() + 10000;
			while (!"javascript:downloadok()".equals(shadowOf(webView).getLastLoadedUrl())) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} finally {
			// Stopping the server in finally frees its port even when the wait times out.
			files.stop(0);
		}
	}

	@Test
	public void aDownloadServiceRestartedWithoutItsIntentStops() {
		// the system restarts the sticky service with no intent after it killed the process
		Robolectric.buildService(DownloadTaskService.class).create().get().onStartCommand(null, 0, 1);
		assertEquals(DownloadTaskService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}
}
