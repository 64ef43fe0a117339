/*
 * Checks WebHomeActivity for user w1. Launched through WebHomeActivity.launch, it loads the home
 * page built by WebActivity.buildUrl, and its WebViewClient handles the page's pseudo-links. The
 * sidebar link shows the drawer and the Bluetooth link starts BandManageActivity. The challenge
 * page opens in WebActivity and the media page in MediaWebActivity, while the home page's own
 * address stays in the WebView.
 */
package com.ixdevia.iwan2.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.web.MediaWebActivity;
import com.ixdevia.iwan2.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The web home (style 3) loads the user's home page and routes the page's pseudo-links. */
@RunWith(RobolectricTestRunner.class)
public class WebHomeTest extends DbTestBase {

	@Test
	public void theWebHomeLoadsTheUsersPageAndRoutesItsLinks() throws Exception {
		login("w1");
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		WebHomeActivity.launch(Robolectric.buildActivity(Activity.class).setup().get());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WebHomeActivity home = Robolectric.buildActivity(WebHomeActivity.class, intent).setup().get();
		assertNull(home.getActionBar()); // the screen draws its own title bar
		WebView webView = (WebView) home.findViewById(R.id.webView);
		long end = System.currentTimeMillis() + 10000;
		// The URL is loaded only after later main-looper work, so the loop pumps the looper with
		// short sleeps until a URL appears or ten seconds pass.
		while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(WebActivity.buildUrl(home, "/fitbands/en/home.html?username=w1"),
				shadowOf(webView).getLastLoadedUrl());

		WebViewClient client = shadowOf(webView).getWebViewClient();
		// True means the client handled the link itself, and the drawer opens through queued work,
		// hence the second of idle time.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://care.example/opensidebar"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		drawer.computeScroll(); // the drawer's slide moves on drawing, which the test host skips
		assertTrue(drawer.isDrawerVisible(Gravity.LEFT));

		client.shouldOverrideUrlLoading(webView, "http://care.example/bluet");
		assertEquals(BandManageActivity.class.getName(), next().getComponent().getClassName());
		// The challenge link must come back unchanged as WebActivity's PARAM_01.
		String challenge = WebActivity.buildUrl(home, "/fitbands/clg_join.html?username=w1");
		client.shouldOverrideUrlLoading(webView, challenge);
		Intent web = next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(challenge, web.getStringExtra("PARAM_01"));
		client.shouldOverrideUrlLoading(webView, WebActivity.buildUrl(home, "/fitbands/pres_media.html"));
		assertEquals(MediaWebActivity.class.getName(), next().getComponent().getClassName());
		// the English home's own link loads in place
		assertFalse(client.shouldOverrideUrlLoading(webView, shadowOf(webView).getLastLoadedUrl()));
	}

	/**
	 * Reads and removes the next started activity's intent from the application's queue, so each
	 * route is checked against its own intent.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
