/*
 * Robolectric checks of the native home, reached the way the app reaches it: the overridden login
 * marks the profile filled and turns on auto-login, then openHome starts the launch screen, takes
 * the band screen and the home intents it starts, and builds the home from the second intent. The
 * home and pager fields are set only by openHome, so every test calls login before it, directly or
 * through openMenu. Tests store days and gains through the DAO beforehand, or send broadcasts
 * afterwards, then check the pager, texts, started intents and dialogs. await polls a condition
 * while running the main looper, for work that completes later.
 */
package com.ixdevia.iwan2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.db.entity.Day;
import com.ixdevia.iwan2.common.db.entity.Gain;
import com.ixdevia.iwan2.common.db.entity.User;
import com.ixdevia.iwan2.common.server.AccountPrefs;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.SyncManager;
import com.ixdevia.iwan2.module.band.BandManageActivity;
import com.ixdevia.iwan2.module.launch.LaunchActivity;
import com.ixdevia.iwan2.module.menu.model.MenuRow;
import com.ixdevia.iwan2.module.money.MoneyActivity;
import com.ixdevia.iwan2.module.setting.SettingActivity;
import com.ixdevia.iwan2.module.sleep.SleepActivity;
import com.ixdevia.iwan2.module.sport.SportActivity;
import com.ixdevia.iwan2.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/** The native home (style 1): day pages over the stored days, their screens, the menu and the broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends DbTestBase {

	/**
	 * Set by openHome and reused by every helper after it, so it stays null in a test until the
	 * home has been opened.
	 */
	private MainActivity home;
	private ViewPager pager;

	/**
	 * Zeroes hour, minute, second and millisecond before stepping back, so each call on the same
	 * day gives an equal Date. For example, daysAgo(1) at any hour gives yesterday at 00:00:00.000
	 * local time. The equality check on the sleep screen's extra relies on this.
	 */
	private static Date daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return calendar.getTime();
	}

	/** A logged-in user whose profile is filled in, so that the app's start opens the home. */
	@Override
	protected User login(String id) throws SQLException {
		User user = super.login(id);
		user.setIsEmpty(false);
		// Only the user row is updated here; the auto-login flag goes into the account preferences
		// on the next line.
		helper.getUserDao().update(user);
		new AccountPrefs(context).setAutoLogin(true);
		return user;
	}

	/** Starts the app on a phone with BLE, opens the home it starts and waits for its pages. */
	private void openHome() throws Exception {
		// Reports BLE as present so the launch path runs as it would on a phone with BLE.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// a first start without a band opens the band screen over the home
		assertEquals(BandManageActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The second queued start is the home; its intent is passed to buildActivity so the home
		// gets the extras the launch gave it.
		Intent intent = nextStarted();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		pager = (ViewPager) home.findViewById(R.id.main_viewpager);
		// The pager can still have no children right after setup, so pages are read only after one
		// exists.
		await(() -> pager.getChildCount() > 0);
	}

	/**
	 * Finds a page by its tag rather than its child index, because ViewPager children are not kept
	 * in page order. It fails when the page at that position is not attached at the moment.
	 */
	private View page(int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}

	/**
	 * Each call takes one intent off the application's queue of started activities, so calls must
	 * match the starts in order; it returns null when the queue is empty.
	 */
	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The condition is checked before any idling, so one that already holds returns at once. Each
	 * round runs the main looper's pending work, then sleeps 20 ms so background threads can
	 * progress; after 10 seconds the assertion fails the test.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void theHomeShowsTheStoredDaysWithTheirCoinsAndOpensOnToday() throws Exception {
		User user = login("h1");
		day(user, daysAgo(2));
		Day today = day(user, daysAgo(0));
		Gain gain = new Gain();
		gain.setDay(today);
		gain.setCount(30);
		helper.getGainDao().create(gain);

		openHome();

		// Days two ago and today are stored, and three pages show, so the day between them gets a
		// page with no row. Today is the last page, index 2, and the home opens on it.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
				((TextView) home.findViewById(R.id.tv_main_time)).getText().toString());
		// The gain of 30 was stored against today's Day, so it shows on page 2.
		assertEquals("30", ((TextView) page(2).findViewById(R.id.gold_num)).getText().toString());
	}

	@Test
	public void aDaysSleepSportAndCoinAreasOpenTheirScreensForThatDay() throws Exception {
		User user = login("h2");
		day(user, daysAgo(1));
		day(user, daysAgo(0));
		openHome();

		// Switching without smooth scroll and then idling lets page 0 be created and attached
		// before it is searched.
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		page(0).findViewById(R.id.layout_sleep).performClick();
		Intent sleep = nextStarted();
		assertEquals(SleepActivity.class.getName(), sleep.getComponent().getClassName());
		// The sleep screen gets the page's date as key1, equal to yesterday at midnight.
		assertEquals(daysAgo(1), sleep.getSerializableExtra("key1"));
		page(0).findViewById(R.id.layout_sport).performClick();
		assertEquals(SportActivity.class.getName(), nextStarted().getComponent().getClassName());
		page(0).findViewById(R.id.layout_money).performClick();
		assertEquals(MoneyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Opens the side menu on the home of the logged-in user. */
	private void openMenu(String id) throws Exception {
		login(id);
		openHome();
		home.findViewById(R.id.btn_homeAsUpIndicator).performClick();
	}

	/** Taps the menu row at the position, which must carry the title, and returns the screen it started. */
	private Intent tapMenuRow(int position, String title) {
		ListView rows = (ListView) home.findViewById(R.id.listView);
		assertEquals(title, ((MenuRow) rows.getAdapter().getItem(position)).getTitle());
		// The row is clicked with no view, and both position and id are the row's position.
		rows.performItemClick(null, position, position);
		return nextStarted();
	}

	@Test
	public void theMenuRowsOpenTheirScreens() throws Exception {
		openMenu("h3");
		assertEquals(BandManageActivity.class.getName(),
				tapMenuRow(0, home.getString(R.string.band_manage)).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(),
				tapMenuRow(1, home.getString(R.string.Menu_Setting)).getComponent().getClassName());
	}

	@Test
	public void theTestBuildsPageRowsOpenTheirTestPagesOnThisMachine() throws Exception {
		openMenu("h6");
		for (int row = 3; row <= 4; row++) {
			// Rows 3 and 4 have different titles, but both must open the same page on the local
			// machine.
			Intent page = tapMenuRow(row, row == 3 ? "测试 108" : "测试 109");
			assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("http://127.0.0.1:4411/fitbands/test.html", page.getStringExtra("PARAM_01"));
		}
	}

	@Test
	public void aSyncResultReloadsTheDaysAndAnAppUpgradeShowsItsOffer() throws Exception {
		User user = login("h4");
		openHome();
		// A user with no stored day still gets one page, for today.
		assertEquals(1, pager.getAdapter().getCount());

		day(user, daysAgo(3));
		// The day three ago is stored only after the home has loaded. The sync result broadcast
		// makes the home reload, and the count becomes 4: three ago, two ago, yesterday and today.
		home.sendBroadcast(new Intent(SyncManager.SYNC_RESULT_ACTION).putExtra("msg", "sleep"));
		await(() -> pager.getAdapter().getCount() == 4);

		// The extra keys are spelled as the home reads them; version 99 triggers the upgrade offer
		// in this test.
		home.sendBroadcast(new Intent(HomeFragment.UPGRADE_APP_ACTION).putExtra("app_vertion", 99)
				.putExtra("vertion_address", "http://127.0.0.1:1/app.apk")
				.putExtra("upgrade_md5_or_explains", "Faster sync"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("Faster sync", ((TextView) offer.findViewById(R.id.textView_content)).getText().toString());
	}

	@Test
	public void aNewlyRegisteredUserWithNoStoredDayGetsTheHomeOnToday() throws Exception {
		login("h5");
		openHome();

		assertEquals(1, pager.getAdapter().getCount());
		// With no Gain row for the day, the coin count shows as "0".
		assertEquals("0", ((TextView) page(0).findViewById(R.id.gold_num)).getText().toString());
	}

	@Test
	public void aSyncThatEndsWithinASecondOfItsStartClosesItsProgress() throws Exception {
		login("h7");
		openHome();
		// Two events with code 17 are sent one second apart, then an ALLOK result. idleFor moves
		// the paused looper's clock ahead and runs the delayed posts that fall due, and after
		// three more seconds the progress overlay must be gone.
		MainActivity.sendEvent(home, 17, 50, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MainActivity.sendEvent(home, 17, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		home.sendBroadcast(new Intent(SyncManager.SYNC_RESULT_ACTION).putExtra("msg", "ALLOK"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.findViewById(R.id.matteLayer).getVisibility());
	}
}
