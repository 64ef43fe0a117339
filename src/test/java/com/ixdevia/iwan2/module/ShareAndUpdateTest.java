/*
 * Robolectric checks of sharing and app upgrade from the native home, against the test cloud
 * server provided by CloudTestSupport. Before each test, s1 is registered on the server and stored
 * locally as a synced user with saved credentials. A Day for today is stored, and MainActivity is
 * built directly. After each test the helper taken in setup is released. The share test waits for
 * the server to record the reward and for the home to show it. The upgrade tests serve a file over
 * a local HttpServer and read the view intent that ends the download.
 */
package com.ixdevia.iwan2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.UpgradeManager;
import com.ixdevia.iwan2.module.money.GainListAdapter;
import com.ixdevia.iwan2.module.share.ShareImageHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import cloud.CloudTestSupport;

/** From the native home: a share posts its reward, and an app upgrade offer downloads the APK and offers to install it,
 * or opens its URL in the browser when the download fails. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndUpdateTest extends CloudTestSupport {

	/**
	 * Taken with DatabaseHelper.getHelper before each test and paired with
	 * OpenHelperManager.releaseHelper after it, so ORMLite's helper reference count stays balanced
	 * between tests.
	 */
	private DatabaseHelper helper;
	private MainActivity home;

	@Before
	public void openHome() throws Exception {
		helper = DatabaseHelper.getHelper(context);
		register("s1", "secret1");
		User user = new User();
		user.setId("s1");
		user.setSync(true);
		helper.getUserDao().createOrUpdate(user);
		new AccountPrefs(context).saveCredentials("s1", "x");
		Day today = new Day();
		today.setUser(user);
		// Formatting and parsing with a day-only pattern drops the time, giving today at midnight.
		today.setDate(new SimpleDateFormat("yyyyMMdd").parse(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		helper.getDayDao().create(today);
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work the home posted while it was set up, so the tests start from a loaded screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void releaseHelper() {
		OpenHelperManager.releaseHelper();
	}

	@Test
	public void aShareCompletesAndPostsItsRewardToTheServer() throws Exception {
		home.findViewById(R.id.btn_share).performClick();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Waits until the server account has a gold object with an entry for today's yyyyMMdd key.
		await(() -> server.account("s1").getJSONObject("gold") != null
				&& server.account("s1").getJSONObject("gold").getJSONArray(today) != null);
		JSONArray gains = server.account("s1").getJSONObject("gold").getJSONArray(today);
		// The first gain the server recorded for today carries the share's event code.
		assertEquals("010201", gains.getJSONObject(0).getString("gevent"));
		// the reward is stored and the home's page of the day shows it
		TextView coins = (TextView) ((ViewPager) home.findViewById(R.id.main_viewpager)).getChildAt(0)
				.findViewById(R.id.gold_num);
		await(() -> "10".equals(coins.getText().toString()));
		// with the server's gold rules stored, the coin history names the share's network
		new UpgradeManager(context, helper).sync(null);
		await(() -> helper.getGainEventDao().countOf() > 0);
		// With the rules stored, the adapter turns the share's code into its message.
		assertEquals("Share to Weibo", new GainListAdapter(home, helper).getEventMessage("010201"));
	}

	/** Offers an app upgrade from the url on the home, taps Update and returns the view intent the download ends in. */
	private Intent updateFrom(String url) throws Exception {
		home.sendBroadcast(new Intent(HomeFragment.UPGRADE_APP_ACTION).putExtra("app_vertion", 99)
				.putExtra("vertion_address", url).putExtra("upgrade_md5_or_explains", "New"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// btn1 is the offer's Update button.
		offer.findViewById(R.id.btn1).performClick();

		// A one-element array lets the lambda record the intent it finds, because a lambda can
		// only capture effectively final locals.
		Intent[] view = new Intent[1];
		await(() -> {
			// Started intents are taken off the queue one at a time. Any that is not ACTION_VIEW
			// is skipped, so earlier starts cannot stop the wait.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
				view[0] = started;
			}
			return view[0] != null;
		});
		return view[0];
	}

	@Test
	public void anAppUpgradeOfferDownloadsTheApkAndOffersToInstallIt() throws Exception {
		// Marks external storage as mounted before the download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "not really an apk".getBytes("UTF-8");
		// The bytes are not a real APK. Only the install intent's MIME type and path are checked.
		HttpServer files = CloudTestSupport.serveFile("/Fitband_99.apk", apk);
		try {
			Intent install = updateFrom("http://127.0.0.1:" + files.getAddress().getPort() + "/Fitband_99.apk");
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().getPath().endsWith("/apk/Fitband_99.apk"));
		} finally {
			// stop(0) runs in finally, so the port is freed even when an assertion fails.
			files.stop(0);
		}
	}

	@Test
	public void aFailedUpgradeDownloadOpensTheApkUrlInTheBrowser() throws Exception {
		// The server serves only the _98 path while the offer names _99, so the download fails.
		// The view intent must then carry the offered URL itself.
		HttpServer files = CloudTestSupport.serveFile("/Fitband_98.apk", new byte[0]);
		try {
			String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/Fitband_99.apk";
			assertEquals(url, updateFrom(url).getDataString());
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void aViewNotYetLaidOutGivesNoShareImage() {
		// A new View has never been measured or laid out, and saveShareImage returns the empty
		// string for it.
		assertEquals("", new ShareImageHelper().saveShareImage(new View(home)));
	}
}
